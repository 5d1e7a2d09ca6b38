/*
 * Describes a payment order by pay way code, amount, order id and pay way name. It implements
 * Parcelable, so an instance can be written into a Parcel and rebuilt later through CREATOR.
 */
package cn.uc.gamesdk.open;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {

    private int _payWay;
    private float _orderAmount;
    private String _orderId;
    private String _payWayName;


    /**
     * Leaves every field at its default: pay way and amount are zero, and the id and name are
     * null.
     */
    public OrderInfo() {
    }
    public OrderInfo(int payWay, float orderAmount, String orderId) {
        this._payWay = payWay;
        this._orderAmount = orderAmount;
        this._orderId = orderId;
    }


    public String getPayWayName() {
    	return _payWayName;
    }
    public void setPayWayName(String payWayName) {
    	this._payWayName = payWayName;
    }

    public int getPayWay() {
        return _payWay;
    }

    public void setPayWay(int payWay) {
        this._payWay = payWay;
    }

    public String getOrderId() {
        return _orderId;
    }

    public void setOrderId(String orderId) {
        this._orderId = orderId;
    }

    public float getOrderAmount() {
        return _orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this._orderAmount = orderAmount;
    }

    /*
     * 为了支持parcel对象，实现Parcelable
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes pay way, amount, order id and name in that order. The Parcel constructor reads them
     * back in the same order, so any new field must be added at the same position in both places.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(_payWay);
        parcel.writeFloat(_orderAmount);
        parcel.writeString(_orderId);
        parcel.writeString(_payWayName);
    }

    public OrderInfo(Parcel parcel) {
        _payWay = parcel.readInt();
        _orderAmount = parcel.readFloat();
        _orderId = parcel.readString();
        _payWayName = parcel.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public OrderInfo createFromParcel(Parcel p) {
            return new OrderInfo(p);
        }

        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

}
