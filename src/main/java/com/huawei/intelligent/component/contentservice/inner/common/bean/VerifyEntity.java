/*
 * Stores an attribute name, a length and a ContentType of STR or INT, set through the constructor
 * or setters; the class runs no check itself and only stores and prints these values.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/*************************************************
 * 校验属性工具（长度、类型等）
 *
 */
public class VerifyEntity {
    /**
     * Only the starting capacity of the StringBuffer in toString; longer output grows the buffer
     * as needed.
     */
    public static final int CUM_NUM = 20;

    public String mName;

    public int mLength;

    public ContentType mType;

    public VerifyEntity(String name,int length,ContentType type){
        this.mName = name;
        this.mLength = length;
        this.mType = type;
    }

    public int getLength() {
        return mLength;
    }

    public String getName() {
        return mName;
    }

    public ContentType getType() {
        return mType;
    }

    public void setLength(int length) {
        this.mLength = length;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setType(ContentType type) {
        this.mType = type;
    }

    @Override
    public String toString(){
        // No separators are placed between fields, e.g.
        // VerifyEntity{name='id'length='8'type='STR'}.
        StringBuffer stringBuffer = new StringBuffer(CUM_NUM);
        stringBuffer.append("VerifyEntity{");
        stringBuffer.append("name='");
        stringBuffer.append(mName);
        stringBuffer.append('\'');
        stringBuffer.append("length='");
        stringBuffer.append(mLength);
        stringBuffer.append('\'');
        stringBuffer.append("type='");
        stringBuffer.append(mType);
        stringBuffer.append('\'');
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
    public enum ContentType {
        STR, INT
    }
}
