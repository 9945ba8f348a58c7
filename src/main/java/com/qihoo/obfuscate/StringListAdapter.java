/*
 * List adapter that shows each string of a list as one single-line TextView row, 43 dp high with
 * 15 dp side padding and text ellipsized in the middle. getItem and getView both go through
 * getItemText, which returns null for a null list or a position out of range.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {
   private Context context;
   private List items;

   public StringListAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
   }

   /**
    * Range-checked lookup: a null list, a negative position or a position at or past the size
    * gives null, e.g. position 3 of three items.
    */
   public final String getItemText(int position) {
      String text = null;
      if(this.items != null) {
         int size = this.items.size();
         if(size > 0 && position >= 0 && position < size) {
            text = (String)this.items.get(position);
         }
      }

      return text;
   }

   @Override
   public final int getCount() {
      int count;
      if(this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      return this.getItemText(position);
   }

   @Override
   public final long getItemId(int position) {
      // The position serves as the id, so an item's id changes when earlier items are inserted or
      // removed.
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView = convertView;
      // Recycled rows are reused as they are and only a new row gets styled, so convertView must
      // be a TextView made here.
      if(convertView == null) {
         TextView textView = new TextView(this.context);
         textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 43.0F)));
         textView.setSingleLine(true);
         textView.setTextColor(0xff333333);
         textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(this.context, 13.7F));
         int paddingLeft = DimenUtil.dpToPx(this.context, 15.0F);
         int paddingRight = DimenUtil.dpToPx(this.context, 15.0F);
         textView.setPadding(paddingLeft, 0, paddingRight, 0);
         textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
         textView.setGravity(Gravity.CENTER_VERTICAL);
         itemView = textView;
      }

      ((TextView)itemView).setText(this.getItemText(position));
      return itemView;
   }
}
