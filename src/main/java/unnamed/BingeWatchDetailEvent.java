package unnamed;

import com.hihonor.shortplay.data.ShortPlayDetail;

/**
 * Posted by the details page after a binge-watch change, so that the binge-watch list updates the
 * short play's item: result 0 added it, any other result removed it.
 */
public class BingeWatchDetailEvent {
    public Integer resultCode;

    public ShortPlayDetail shortPlayDetail;

    public BingeWatchDetailEvent(Integer resultCode, ShortPlayDetail shortPlayDetail) {
        this.resultCode = resultCode;
        this.shortPlayDetail = shortPlayDetail;
    }
}
