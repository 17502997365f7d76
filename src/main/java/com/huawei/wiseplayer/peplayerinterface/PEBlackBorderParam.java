package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries four float border values across a Parcel; a new instance has all four at 0.0f until they
 * are set.
 */
public class PEBlackBorderParam implements Parcelable {

	public PEBlackBorderParam(){
	
	}
	 
	/**
	 * Overriding Parcelable class describeContents.
	 * @return 0
	*/
   @Override
   public int describeContents() {
       return 0;
   }

   /**
    * Overriding Parcelable class writeToParcel.
   */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out as top, bottom, left, right. The Parcel constructor reads them back in
		// this same order, so both must change together.
		dest.writeFloat(borderTop);
	    dest.writeFloat(borderBottom);
	    dest.writeFloat(borderLeft);
	    dest.writeFloat(borderRight);
	}

	public PEBlackBorderParam(Parcel dest){
		borderTop=dest.readFloat();
		borderBottom=dest.readFloat();
		borderLeft=dest.readFloat();
		borderRight=dest.readFloat();
	}
	
   /**
    * Android looks this field up by the exact name CREATOR when unparceling, so it must stay
    * public, static and final.
    */
   public static final Parcelable.Creator<PEBlackBorderParam> CREATOR =
            new Parcelable.Creator<PEBlackBorderParam>() {
                public PEBlackBorderParam createFromParcel(Parcel in) {
                    return new PEBlackBorderParam(in);
                }

                public PEBlackBorderParam[] newArray(int size) {
                    return new PEBlackBorderParam[size];
                }
            };
	
	/**
     * Method to get the top border.
     * 
     * @return top border.
    */
	public float getBorderTop(){
		return borderTop;
	}
	
	public void setBorderTop(float borderTop){
		this.borderTop = borderTop;
	}
	
	/**
     * Method to get the bottom border.
     * 
     * @return bottom border.
    */
	public float getBorderBottom(){
		return borderBottom;
	}
	
	public void setBorderBottom(float borderBottom){
		this.borderBottom = borderBottom;
	}
	
	/**
     * Method to get the left border.
     * 
     * @return left border.
    */
	public float getBorderLeft(){
		return borderLeft;
	}
	
	public void setBorderLeft(float borderLeft){
		this.borderLeft = borderLeft;
	}
	
	/**
     * Method to get the right border.
     * 
     * @return right border.
    */
	public float getBorderRight(){
		return borderRight;
	}
	
	public void setBorderRight(float borderRight){
		this.borderRight = borderRight;
	}

	private float borderTop;
    private float borderBottom;
    private float borderLeft;
    private float borderRight;
}
