package com.qihoo.obfuscate;

/**
 * Runnable that closes its float with the default result code, for example when posted to a
 * handler.
 */
public final class DismissTask implements Runnable
{
    final AbstractFloat owner;

    public DismissTask(AbstractFloat owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.dismissWith(65285);
    }
}
