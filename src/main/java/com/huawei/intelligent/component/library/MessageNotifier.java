package com.huawei.intelligent.component.library;

import android.os.Message;

/**
 * Something that passes messages on to whoever registered for them, by message id alone or as a
 * whole message.
 */
public abstract class MessageNotifier {
    public abstract void notifyMessage(int msg);

    public abstract void notifyMessage(Message msg);
}
