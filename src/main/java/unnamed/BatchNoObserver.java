package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/** Keeps CardPool's batch number and the assistant's version as the global setting changes. */
public class BatchNoObserver extends ContentObserver {
    private final Context context;

    public BatchNoObserver(YoyoCardDisplay display, Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        CardPool.batchNo = CardInfoMapper2.getGlobalSetting(context, "card_batch_no");
        CardPool.assistantVersionCode = CardInfoMapper2.getVersionCode(context, "com.hihonor.assistant");
    }
}
