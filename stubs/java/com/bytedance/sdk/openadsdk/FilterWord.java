// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// A dislike reason: just a name, from the fixed list the placeholder express ad gives.
package com.bytedance.sdk.openadsdk;

public final class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
