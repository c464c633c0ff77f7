/*
 * Event carrying a token id string to bus subscribers.
 */
package it.syrenix.securewebinstaller.EventBus;

public class GCMRegistrationEvent {
    private String tokenId;

    public GCMRegistrationEvent(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

}
