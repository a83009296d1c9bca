/*
 * Exercises the app's own views on a plain Activity under a bare Application. AlertView's item and
 * dismiss callbacks reach listeners under their own method names. ProgressActivity hides its
 * content child while it shows its loading, empty and error panels, and brings the child back with
 * showContent. HookCore wraps a view's click listener so that the hook records the click before
 * the view's own listener runs. TemplateTitle, LineControllerView and SVProgressHUD build from
 * their layouts and show.
 */
package com.dorvilia.talkpallive.views.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.LineControllerView;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.prileria.hooklistener.HookCore;
import com.prileria.hooklistener.HookListenerContract;
import com.prileria.hooklistener.ListenerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's own views: dialog listeners, ProgressActivity's states, the listener hook. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a bare application: these views need none of the app
public class CustomViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it. A fresh activity for each test means no content view or hook carries over between
        // tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Implementers that name their methods as MeFragment and MeFragmentBack do still get the calls. */
    @Test
    public void alertViewReachesListenersUnderTheirOwnNames() {
        final List<String> calls = new ArrayList<>();
        // The item listener records whatever position it is handed. A click on the first child of
        // loAlertButtons must therefore arrive as position 0, and dismissImmediately then adds
        // "dismiss" after it.
        AlertView alert = new AlertView("t", "m", "cancel", new String[]{"ok"}, null, activity,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onDialogItemClick(Object o, int position) {
                calls.add("item " + position);
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onAlertDismiss(Object o) {
                calls.add("dismiss");
            }
        });
        alert.show();
        assertTrue(alert.isShowing());
        // The buttons are found through the activity itself, so show() must have attached the
        // alert's view into the activity's view tree.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.loAlertButtons);
        buttons.getChildAt(0).performClick();
        alert.dismissImmediately();
        assertFalse(alert.isShowing());
        assertEquals("[item 0, dismiss]", calls.toString());
    }

    @Test
    public void progressActivitySwitchesStates() {
        // The content view added next is the one each state switch toggles: it is GONE under
        // loading, empty and error, and VISIBLE again after showContent.
        ProgressActivity progress = new ProgressActivity(activity, Robolectric.buildAttributeSet().build());
        View content = new View(activity);
        progress.addView(content);
        // The retry listener does nothing; it only fills the listener parameter of showEmpty and
        // showError.
        View.OnClickListener retry = v -> { };

        progress.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.loadingStateRelativeLayout).getVisibility());

        // Each switch also hides the previous state's panel, which the GONE check after every call
        // confirms.
        progress.showEmpty("nothing here", retry);
        assertEquals(View.GONE, progress.findViewById(R.id.loadingStateRelativeLayout).getVisibility());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.emptyStateRelativeLayout).getVisibility());
        assertTrue(progress.isEmpty());

        progress.showError(retry);
        assertEquals(View.GONE, progress.findViewById(R.id.emptyStateRelativeLayout).getVisibility());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.errorStateRelativeLayout).getVisibility());

        progress.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.errorStateRelativeLayout).getVisibility());
    }

    @Test
    public void hookPassesClickOnAndRecordsIt() {
        final List<String> calls = new ArrayList<>();
        FrameLayout root = new FrameLayout(activity);
        Button button = new Button(activity);
        button.setOnClickListener(v -> calls.add("own click"));
        root.addView(button);
        activity.setContentView(root);

        // Builer is used as it is spelled in ListenerManager.
        ListenerManager.Builer builder = new ListenerManager.Builer()
                .setClickListener(new HookListenerContract.OnClickListener() {
                    @Override
                    public void onHookClick(View view) {
                        calls.add("recorded");
                    }
                });
        // The expected "[recorded, own click]" shows that the hooked click runs the recorder first
        // and still calls the button's own listener.
        HookCore.getInstance().hook(activity, ListenerManager.fromBuilder(builder));
        // A second hook must not wrap the proxy again.
        HookCore.getInstance().hook(activity, ListenerManager.fromBuilder(builder));
        button.performClick();
        assertEquals("[recorded, own click]", calls.toString());
    }

    @Test
    public void viewsInflateFromTheirLayouts() {
        TemplateTitle title = new TemplateTitle(activity, Robolectric.buildAttributeSet().build());
        // Passing true with a drawable id makes the title's more image visible.
        title.showMoreImg(true, R.drawable.svp_success);
        assertEquals(View.VISIBLE, title.getMoreImg().getVisibility());
        assertNotNull(new LineControllerView(activity, Robolectric.buildAttributeSet().build()).getTvName());
        // The HUD shows over this activity; isShowing turns true after showWithStatus and false
        // again after dismiss.
        SVProgressHUD hud = new SVProgressHUD(activity);
        hud.showWithStatus("loading");
        assertTrue(hud.isShowing());
        hud.dismiss();
        assertFalse(hud.isShowing());
    }
}
