package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

/**
 * Where a LINK content leads: the kind of target ("URL") and its destination.
 */
public class TargetResponsePayload {
    @SerializedName("type")
    private final String type;
    @SerializedName("destination")
    private final String destination;

    public TargetResponsePayload(String type, String destination) {
        this.type = type;
        this.destination = destination;
    }

    public String getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }
}
