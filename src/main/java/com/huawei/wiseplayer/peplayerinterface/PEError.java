package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds an error code and a spec value. Both default to 0 and are public fields as well as having
 * accessors.
 */
public class PEError implements Parcelable {

	public PEError(){
		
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
		// code comes before spec here and in the Parcel constructor; swapping one side swaps the
		// two values.
		dest.writeInt(code);
        dest.writeInt(spec);
	}

	public PEError(Parcel dest){
		code = dest.readInt();
        spec = dest.readInt();
	}
	
   public static final Parcelable.Creator<PEError> CREATOR =
            new Parcelable.Creator<PEError>() {
                public PEError createFromParcel(Parcel in) {
                    return new PEError(in);
                }

                public PEError[] newArray(int size) {
                    return new PEError[size];
                }
            };
	
	
	/**
     * Method to get the error code.
     * @return int
    */
	public int getCode(){
		return code;
	}
	
	public void setCode(int code){
		this.code = code;
	}

	/**
     * Method to get the error spec.
     * @return int
    */
	public int getSpec(){
		return spec;
	}
	
	public void setSpec(int spec){
		this.spec = spec;
	}
	
	/**
     * error code.
    */
	public int code;
	 /**
     * error spec.
    */
	public int spec;
}
