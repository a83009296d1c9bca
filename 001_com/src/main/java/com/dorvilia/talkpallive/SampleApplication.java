package com.dorvilia.talkpallive;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        // The delegate is named by this string, so renaming or moving TalkpalApplication must
        // update the literal too.
        super(7, "com.dorvilia.talkpallive.TalkpalApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
