/*
 * Holds one item's byte payload with a service id (-1 until set) and a flag, true by default,
 * saying whether the item goes into the signature; setters store values as given, without checks.
 */
package com.renbeRio.msac.dasobj;

public class DasObj {
    byte[] data = null;
    int serviceId = -1;
    boolean includeInSig = true;

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setIncludeInSig(boolean includeInSig) {
        this.includeInSig = includeInSig;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getServiceId() {
        return this.serviceId;
    }

    public boolean getIncludeInSig() {
        return this.includeInSig;
    }

}
