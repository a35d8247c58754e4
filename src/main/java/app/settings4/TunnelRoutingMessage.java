/*
 * Value holder pairing an ErrorMessage with a MessageTone, compared and hashed by both.
 */
package app.settings4;

import app.ui2.MessageTone;
import hf.ErrorMessage;

public final class TunnelRoutingMessage {
    public final ErrorMessage text;
    public final MessageTone tone;

    public TunnelRoutingMessage(ErrorMessage text, MessageTone tone) {
        this.text = text;
        this.tone = tone;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // text is compared with equals and tone by reference, so a null text makes this throw.
            return (obj instanceof TunnelRoutingMessage)
                    && this.text.equals(((TunnelRoutingMessage) obj).text) && this.tone == ((TunnelRoutingMessage) obj).tone;
        }
        return true;
    }

    public final int hashCode() {
        // Computes 31 * text hash + tone hash; a null text or tone throws NullPointerException.
        return this.tone.hashCode() + (this.text.hashCode() * 31);
    }

    public final String toString() {
        return "TunnelRoutingMessage(text=" + this.text + ", tone=" + this.tone + ')';
    }
}
