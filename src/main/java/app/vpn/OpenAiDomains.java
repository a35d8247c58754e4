/*
 * Static holder whose initializer sets defaultFlags to zero and builds a twelve-entry set of host
 * names with SetsKt.setOf; the class is abstract, so it cannot be instantiated directly.
 */
package app.vpn;

import kotlin.collections.SetsKt;

public abstract class OpenAiDomains {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
        // Builds the set of ChatGPT service domains; the result is not kept.
        SetsKt.setOf(new String[]{
            "chatgpt.com",
            "openai.com",
            "oaistatic.com",
            "oaiusercontent.com",
            "oaistatsig.com",
            "cdn.openaimerge.com",
            "cdn.workos.com",
            "forwarder.workos.com",
            "images.workoscdn.com",
            "setup.workos.com",
            "workos.imgix.net",
            "challenges.cloudflare.com"
        });
    }
}
