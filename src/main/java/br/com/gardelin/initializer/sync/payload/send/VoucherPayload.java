/*
 * Carries a single voucher code as a JSON object with one "voucher" string field.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class VoucherPayload {
    @SerializedName("voucher")
    private final String voucher;

    public VoucherPayload(String voucher) {
        this.voucher = voucher;
    }

    public String getVoucher() {
        return this.voucher;
    }
}
