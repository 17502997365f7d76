/*
 * Sends card operations to the assistant's content provider. Each call checks the environment,
 * packs its arguments into a Bundle, calls a named provider method and reads the
 * cardStackReqResult value from the reply. init must be given a Context first; until then
 * checkEnvironment fails and every operation returns its failure value. The sort handler and
 * switch setting from the constructor are shared by all calls, and the handler is passed to the
 * proxy for list operations and expose updates.
 */
package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardstack.ability.ICardOperateAbility;

import java.util.ArrayList;
import java.util.List;

public class CardOperateImpl implements ICardOperateAbility<CardInfo, CardsResponse> {
    /**
     * Consulted by every operation through checkEnvironment; a closed switch blocks all calls.
     */
    public CardSwitchSetting switchState;
    public CardCacheHolder2 handler;
    public Context context;

    public CardOperateImpl(CardCacheHolder2 handler, CardSwitchSetting switchState) {
        this.handler = handler;
        this.switchState = switchState;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public boolean operateCard(int operateType, CardInfo cardInfo) {
        // checkEnvironment returns true when the call must not proceed, so true here means
        // failure.
        if (checkEnvironment()) {
            return false;
        }
        if (cardInfo == null) {
            CardLogger.error("YOYOCardOperate", "cardInfo should not be null");
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("operateTypeArg", operateType);
        // The card is sent in its mapped request form, not as the CardInfo itself.
        extras.putParcelable("cardStackReqArg", CardInfoMapper2.toRequestInfo(cardInfo));
        CardProviderProxy proxy = new CardProviderProxy(context)
                .withAuthority("content://com.hihonor.assistant.displaycard");
        proxy.extras = extras;
        // No reply, or a reply without the result key, both give false.
        return proxy.call("operateCard")
                .map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }

    @Override
    public boolean operateCardList(int operateType, ArrayList<CardInfo> cardInfoList) {
        if (checkEnvironment()) {
            return false;
        }
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            CardLogger.error("YOYOCardOperate", "operateCardList cardInfo should not be null");
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("operateTypeArg", operateType);
        // The first card also serves as the single request argument, while the whole list travels
        // under cardStackReqArgList; the emptiness check above keeps get(0) in range.
        extras.putParcelable("cardStackReqArg", CardInfoMapper2.toRequestInfo(cardInfoList.get(0)));
        extras.putParcelableArrayList("cardStackReqArgList", cardInfoList);
        CardProviderProxy proxy = new CardProviderProxy(context)
                .withAuthority("content://com.hihonor.assistant.displaycard");
        proxy.extras = extras;
        proxy.sortService = handler;
        return proxy.call("operateCard")
                .map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }

    @Override
    public boolean removeCardStack() {
        if (checkEnvironment()) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("operateTypeArg", 4);
        AssistantProviderClient client = new AssistantProviderClient(context)
                .setUri("content://com.hihonor.assistant.displaycard");
        // The client's own extras are created if absent before operation type 4 is written into
        // them.
        if (client.extras == null) {
            client.extras = new Bundle();
        }
        client.extras.putInt("operateTypeArg", 4);
        return client.call("removeCardStack")
                .map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }

    @Override
    public int updateCardsExpose(List<CardInfo> cardInfoList) {
        if (checkEnvironment()) {
            return 0;
        }
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            CardLogger.error("YOYOCardOperate", "cardInfoList should not be null or empty");
            return 0;
        }
        CardProviderProxy proxy = new CardProviderProxy(context)
                .withAuthority("content://com.hihonor.assistant.displaycard");
        proxy.cardOperateAbility = this;
        proxy.sortService = handler;
        ArrayList<CardInfo> exposeList = CardInfoMapper2.toArrayList(cardInfoList);
        if (proxy.extras == null) {
            proxy.extras = new Bundle();
        }
        proxy.extras.putParcelableArrayList("cardStackReqArgList", exposeList);
        // Returns the provider's int result, or 102 when there is no reply or no result key; 0
        // comes back earlier for a blocked environment or an empty list.
        return proxy.call("updateCardsExpose")
                .map(bundle -> bundle.getInt("cardStackReqResult", 102))
                .orElse(102);
    }

    /**
     * Returns true when the operation must not run; the reason is logged.
     */
    public final boolean checkEnvironment() {
        String error;
        // The checks run in order: missing context, then the assistant package check, then the
        // switch; only the first failure is logged.
        if (context == null) {
            error = "checkEnvironment context is null, should call init first.";
        } else if (!CardInfoMapper2.checkAssistantPackage(context)) {
            error = "checkEnvironment checkAssistantPackage ERROR!";
        } else {
            // An open switch is the only path that returns false and lets the operation run.
            if (!switchState.isSwitchClosed()) {
                return false;
            }
            error = "checkEnvironment card manger switch is closed";
        }
        CardLogger.error("YOYOCardOperate", error);
        return true;
    }
}
