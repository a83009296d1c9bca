/*
 * Holds up to three hook callbacks, each possibly null, in public fields that callers read
 * directly. Builer creates its one manager up front and each setter fills a field, returning the
 * builder for chaining.
 */
package com.prileria.hooklistener;

public class ListenerManager {
    public HookListenerContract.OnFocusChangeListener focusChangeListener;

    public HookListenerContract.OnLongClickListener longClickListener;

    public HookListenerContract.OnClickListener clickListener;

    private ListenerManager() {
    }

    /**
     * Returns null for a null builder instead of an empty manager.
     */
    public static ListenerManager fromBuilder(Builer builer) {
        return builer == null ? null : builer.build();
    }


    public static class Builer{
        /**
         * Created with the builder, so every build call returns this same instance and setters
         * called after build change a manager already handed out.
         */
        private ListenerManager mManager = new ListenerManager();
        
        public Builer setFocusChangeListener(HookListenerContract.OnFocusChangeListener hookListener) {
            mManager.focusChangeListener = hookListener;
            return this;
        }

        public Builer setClickListener(HookListenerContract.OnClickListener clickListener) {
            mManager.clickListener = clickListener;
            return this;
        }

        public Builer setLongClickListener(HookListenerContract.OnLongClickListener longLisenter) {
            mManager.longClickListener = longLisenter;
            return this;
        }
        
        public ListenerManager build() {
            return mManager;
        }
        
    }
}
