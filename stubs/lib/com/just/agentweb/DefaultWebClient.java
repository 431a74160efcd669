// Stand-in for the AgentWeb library (not served by any registry): how a link to another app is opened.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
