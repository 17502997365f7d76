package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Display attributes
 */
public class PEDisplay implements Parcelable {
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
		 // pixFormat is written first, unlike the field declarations. The Parcel constructor reads
		 // in this exact order, so both must change together.
		 dest.writeInt(pixFormat);
	     dest.writeInt(x);
	     dest.writeInt(y);
	     dest.writeInt(width);
	     dest.writeInt(height);
	     dest.writeInt(horDPI);
	     dest.writeInt(verDPI);
	}

	/**
	 * Reads seven ints in turn, so any change in order or count on either side shifts every field
	 * after it.
	 */
	public PEDisplay(Parcel dest){
		pixFormat = dest.readInt();
        x = dest.readInt();
        y = dest.readInt();
        width = dest.readInt();
        height = dest.readInt();
        horDPI = dest.readInt();
        verDPI = dest.readInt();
	}
	
   /**
    * Must stay public static final and be named CREATOR for Android to unparcel this type.
    */
   public static final Parcelable.Creator<PEDisplay> CREATOR =
            new Parcelable.Creator<PEDisplay>() {
                public PEDisplay createFromParcel(Parcel in) {
                    return new PEDisplay(in);
                }

                public PEDisplay[] newArray(int size) {
                    return new PEDisplay[size];
                }
            };

            
	/**
	 * get pixFormat 
	**/
    public int getPixFormat() {
		return pixFormat;
	}

    /**
     * set pixFormat 
    **/
	public void setPixFormat(int pixFormat) {
		this.pixFormat = pixFormat;
	}

	/**
     * get x
    **/
	public int getX() {
		return x;
	}

    /**
     * set x
    **/
	public void setX(int x) {
		this.x = x;
	}

	/**
     * get y
    **/
	public int getY() {
		return y;
	}

	 /**
     * set y
    **/
	public void setY(int y) {
		this.y = y;
	}

	/**
     * get width
    **/
	public int getWidth() {
		return width;
	}

    /**
     * set width
    **/
	public void setWidth(int width) {
		this.width = width;
	}

	/**
     * get height
    **/
	public int getHeight() {
		return height;
	}

	/**
     * set height
    **/
	public void setHeight(int height) {
		this.height = height;
	}

	/**
     * get the horDPI
    **/
	public int getHorDPI() {
		return horDPI;
	}

	/**
     * set the horDPI
    **/
	public void setHorDPI(int horDPI) {
		this.horDPI = horDPI;
	}

	/**
     * get the verDPI
    **/
	public int getVerDPI() {
		return verDPI;
	}

	/**
     * set the verDPI
    **/
	public void setVerDPI(int verDPI) {
		this.verDPI = verDPI;
	}

	 /**
     * Constructor for PEDisplay.
     */
   public PEDisplay()
   {}

    /**
     * The PEDisplay to string.
     * 
     * @return The PEDisplay to string.
     */
    @Override
    public String toString()
    {
        // Only position and size are shown; pixFormat and the DPI values are left out.
        return "PEDisplay XxY:" + x + "x" +y + ", WidthxHeight:" +width + "x" +height;
    }
    /**
     * x position in pixels.
     */
    public int     x;
    /**
     * y position in pixels.
    */
    public int     y; 
    /**
     * width in pixels.
    */
    public int     width;  
    /**
     * height in pixels.
    */
    public int     height; 
    /**
     * Horizontal pixel density.
    */
    public int     horDPI; 
    /**
     * Vertical pixel density.
    */
    public int     verDPI;  
    /**
     * Pixel format.
     */
    public int pixFormat;
}
