/*
 * Wraps one value of a supported Java type so it can cross a Binder boundary as a Parcelable, then
 * hands it back through getInnerData. The Object constructor picks a type code from the runtime
 * class: scalars become their string form in baseData, arrays and lists are held in dedicated
 * fields, and Parcelables keep their class name. writeToParcel and the Parcel constructor must
 * agree on the order type, baseData, className, then the type-specific payload. A value of an
 * unsupported type keeps type -1, and getInnerData then returns null.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wisevideo.NumberParser;
import com.huawei.wisevideo.SQMGetParameter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class RemoteParameter implements Parcelable {
    /**
     * Used by IPreloadCallback.Stub to rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<RemoteParameter> CREATOR = new Parcelable.Creator<RemoteParameter>() {
        @Override // android.os.Parcelable.Creator
        public RemoteParameter createFromParcel(Parcel parcel) {
            return new RemoteParameter(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public RemoteParameter[] newArray(int size) {
            return new RemoteParameter[size];
        }
    };
    public static final int REMOTE_DATA_TYPE_ARRAY_INT = 6;
    public static final int REMOTE_DATA_TYPE_ARRAY_PARCELABLE = 8;
    public static final int REMOTE_DATA_TYPE_ARRAY_STRING = 7;
    public static final int REMOTE_DATA_TYPE_BOOLEAN = 9;
    public static final int REMOTE_DATA_TYPE_DOUBLE = 3;
    public static final int REMOTE_DATA_TYPE_FLOAT = 2;
    public static final int REMOTE_DATA_TYPE_INTEGER = 0;
    public static final int REMOTE_DATA_TYPE_LIST_SQM_GET_PARAM = 11;
    public static final int REMOTE_DATA_TYPE_LIST_STRING = 10;
    public static final int REMOTE_DATA_TYPE_LONG = 1;
    public static final int REMOTE_DATA_TYPE_PARCELABLE = 5;
    public static final int REMOTE_DATA_TYPE_STRING = 4;
    public static final int REMOTE_DATA_TYPE_UNKNOW = -1;
    private static final String TAG = "RemoteParameter";
    /**
     * String form of boolean, number and string values; other types leave it empty.
     */
    private String baseData;
    /**
     * Class name used on the receiving side to find a class loader for Parcelable payloads; also
     * set for lists, where it is only carried along.
     */
    private String className;
    private int[] intArray;
    private Parcelable parcelData;
    private Parcelable[] parcelArray;
    private List<SQMGetParameter> sqmGetParamList;
    private String[] stringArray;
    private List<String> stringList;
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    public RemoteParameter() {
        this.type = REMOTE_DATA_TYPE_UNKNOW;
        this.intArray = null;
        this.stringArray = null;
        this.stringList = null;
        this.sqmGetParamList = null;
        this.baseData = "";
        this.className = "";
        this.parcelArray = null;
        this.parcelData = null;
    }

    /**
     * Each field starts at its empty value so only the one matching the detected type is filled.
     * For example, Integer 5 gives type 0 and baseData "5" with no payload, and int[]{1,2} gives
     * type 6 with a cloned array.
     */
    public RemoteParameter(Object data) {
        this.type = REMOTE_DATA_TYPE_UNKNOW;
        this.intArray = null;
        this.stringArray = null;
        this.stringList = null;
        this.sqmGetParamList = null;
        this.baseData = "";
        this.className = "";
        this.parcelArray = null;
        this.parcelData = null;
        if (data == null) {
            this.type = REMOTE_DATA_TYPE_UNKNOW;
        } else if (data instanceof Boolean) {
            this.baseData = String.valueOf(data);
            this.type = REMOTE_DATA_TYPE_BOOLEAN;
        } else if (data instanceof Integer) {
            this.baseData = String.valueOf(data);
            this.type = REMOTE_DATA_TYPE_INTEGER;
        } else if (data instanceof Long) {
            this.baseData = String.valueOf(data);
            this.type = REMOTE_DATA_TYPE_LONG;
        } else if (data instanceof Float) {
            this.baseData = String.valueOf(data);
            this.type = REMOTE_DATA_TYPE_FLOAT;
        } else if (data instanceof Double) {
            this.baseData = String.valueOf(data);
            this.type = REMOTE_DATA_TYPE_DOUBLE;
        } else if (data instanceof String) {
            this.baseData = (String) data;
            this.type = REMOTE_DATA_TYPE_STRING;
        } else if (data.getClass().isArray()) {
            Class<?> componentType = data.getClass().getComponentType();
            if (componentType == Integer.TYPE) {
                this.intArray = ((int[]) data).clone();
                this.type = REMOTE_DATA_TYPE_ARRAY_INT;
            } else if (componentType == String.class) {
                this.stringArray = ((String[]) data).clone();
                this.type = REMOTE_DATA_TYPE_ARRAY_STRING;
            } else if (componentType != null && Parcelable.class.isAssignableFrom(componentType)) {
                this.parcelArray = ((Parcelable[]) data).clone();
                this.type = REMOTE_DATA_TYPE_ARRAY_PARCELABLE;
                this.className = componentType.getName();
            } else {
                DmpLog.eLogcat(TAG, "innerType is null");
            }
        } else if (isList(data.getClass())) {
            Class<?> listInnerType = getListInnerType(data);
            if (listInnerType == String.class) {
                this.type = REMOTE_DATA_TYPE_LIST_STRING;
                this.className = listInnerType.getName();
                this.stringList = (List) data;
            } else if (listInnerType == SQMGetParameter.class) {
                this.type = REMOTE_DATA_TYPE_LIST_SQM_GET_PARAM;
                this.className = listInnerType.getName();
                this.sqmGetParamList = (List) data;
            } else {
                DmpLog.eLogcat(TAG, "innerType of List not support:" + listInnerType);
            }
        } else if (data instanceof Parcelable) {
            this.parcelData = (Parcelable) data;
            this.type = REMOTE_DATA_TYPE_PARCELABLE;
            this.className = this.parcelData.getClass().getName();
        }
    }

    // Element type of the list, taken from its first element
    private Class<?> getListInnerType(Object list) {
        try {
            // On an empty list, get(0) throws, reflection wraps that in InvocationTargetException,
            // and the result is Object.class, which the constructor logs as unsupported; a null
            // first element also gives Object.class.
            Object firstElement = List.class.getMethod("get", Integer.TYPE).invoke(list, 0);
            if (firstElement != null) {
                return firstElement.getClass();
            }
            return Object.class;
        } catch (NoSuchMethodException e) {
            DmpLog.eLogcat(TAG, "getListInnerType  NoSuchMethodException");
            return Object.class;
        } catch (IllegalAccessException e) {
            DmpLog.eLogcat(TAG, "getListInnerType  IllegalAccessException");
            return Object.class;
        } catch (IllegalArgumentException e) {
            DmpLog.eLogcat(TAG, "getListInnerType  IllegalArgumentException");
            return Object.class;
        } catch (InvocationTargetException e) {
            DmpLog.eLogcat(TAG, "getListInnerType  InvocationTargetException");
            return Object.class;
        }
    }

    // Whether the class or one of its superclasses directly implements List
    private boolean isList(Class<?> cls) {
        // Only interfaces declared directly on each class are inspected, walking up the superclass
        // chain; ArrayList, for example, declares List itself and matches at once.
        boolean found = false;
        for (Class<?> iface : cls.getInterfaces()) {
            if (iface == List.class) {
                found = true;
            }
        }
        Class<?> superclass = cls.getSuperclass();
        if (!found && superclass != Object.class) {
            return isList(superclass);
        }
        return found;
    }

    /**
     * Scalars are parsed back from baseData according to the type code, so a Long of 7 returns as
     * Long 7 rather than an Integer.
     */
    public Object getInnerData() {
        switch (this.type) {
            case REMOTE_DATA_TYPE_INTEGER:
                return NumberParser.parseInt(this.baseData, -1);
            case REMOTE_DATA_TYPE_LONG:
                return Long.valueOf(this.baseData);
            case REMOTE_DATA_TYPE_FLOAT:
                return Float.valueOf(this.baseData);
            case REMOTE_DATA_TYPE_DOUBLE:
                return Double.valueOf(this.baseData);
            case REMOTE_DATA_TYPE_STRING:
                return this.baseData;
            case REMOTE_DATA_TYPE_PARCELABLE:
                return this.parcelData;
            case REMOTE_DATA_TYPE_ARRAY_INT:
                return this.intArray;
            case REMOTE_DATA_TYPE_ARRAY_STRING:
                return this.stringArray;
            case REMOTE_DATA_TYPE_ARRAY_PARCELABLE:
                return this.parcelArray;
            case REMOTE_DATA_TYPE_BOOLEAN:
                return Boolean.valueOf(this.baseData);
            case REMOTE_DATA_TYPE_LIST_STRING:
                return this.stringList;
            case REMOTE_DATA_TYPE_LIST_SQM_GET_PARAM:
                return this.sqmGetParamList;
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "type:" + this.type + ",baseData:" + this.baseData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The three header fields are always written, so the Parcel constructor can read them
        // before switching on type; scalar types stop there because baseData already holds the
        // value.
        parcel.writeInt(this.type);
        parcel.writeString(this.baseData);
        parcel.writeString(this.className);
        int type = this.type;
        if (type == REMOTE_DATA_TYPE_ARRAY_INT) {
            parcel.writeValue(this.intArray);
        } else if (type == REMOTE_DATA_TYPE_ARRAY_STRING) {
            parcel.writeValue(this.stringArray);
        } else if (type == REMOTE_DATA_TYPE_ARRAY_PARCELABLE) {
            parcel.writeParcelableArray(this.parcelArray, flags);
        } else if (type == REMOTE_DATA_TYPE_PARCELABLE) {
            parcel.writeParcelable(this.parcelData, flags);
        } else if (type == REMOTE_DATA_TYPE_LIST_STRING) {
            parcel.writeStringList(this.stringList);
        } else if (type == REMOTE_DATA_TYPE_LIST_SQM_GET_PARAM) {
            parcel.writeList(this.sqmGetParamList);
        }
    }

    public RemoteParameter(Parcel parcel) {
        this.type = REMOTE_DATA_TYPE_UNKNOW;
        this.intArray = null;
        this.stringArray = null;
        this.stringList = null;
        this.sqmGetParamList = null;
        this.baseData = "";
        this.className = "";
        this.parcelArray = null;
        this.parcelData = null;
        // The three header fields are read in the order writeToParcel wrote them, and the payload
        // branch depends on the type just read.
        this.type = parcel.readInt();
        this.baseData = parcel.readString();
        this.className = parcel.readString();
        int type = this.type;
        if (type == REMOTE_DATA_TYPE_ARRAY_INT) {
            this.intArray = (int[]) parcel.readValue(Integer.class.getClassLoader());
        } else if (type == REMOTE_DATA_TYPE_ARRAY_STRING) {
            this.stringArray = (String[]) parcel.readValue(String.class.getClassLoader());
        } else if (type == REMOTE_DATA_TYPE_ARRAY_PARCELABLE) {
            try {
                // The class loader comes from the class named in className; if that class is not
                // found here, the error is logged and the field stays null, so getInnerData
                // returns null.
                this.parcelArray = parcel.readParcelableArray(Class.forName(this.className).getClassLoader());
            } catch (ClassNotFoundException e) {
                DmpLog.eLogcat(TAG, "readParcelableArray not found：" + this.className);
            }
        } else if (type == REMOTE_DATA_TYPE_PARCELABLE) {
            try {
                this.parcelData = parcel.readParcelable(Class.forName(this.className).getClassLoader());
            } catch (ClassNotFoundException e) {
                DmpLog.eLogcat(TAG, "readParcelableArray not found：" + this.className);
            }
        } else if (type == REMOTE_DATA_TYPE_LIST_STRING) {
            // A fresh list is created first because readStringList and readList fill an existing
            // list.
            this.stringList = new ArrayList();
            parcel.readStringList(this.stringList);
        } else if (type == REMOTE_DATA_TYPE_LIST_SQM_GET_PARAM) {
            this.sqmGetParamList = new ArrayList();
            parcel.readList(this.sqmGetParamList, SQMGetParameter.class.getClassLoader());
        }
    }
}
