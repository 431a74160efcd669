/*
 * Drives the 大胆号 hub and the publish editors under Robolectric. It checks that the hub's 话题 button
 * opens the topic editor, that the editor's cancel must be confirmed in a dialog before the editor
 * finishes, and that the hub's back button closes the hub. Each test starts its activity fresh
 * through App.start and finds the activities it opens with App.opened.
 */
package com.talriria.sx.module.home.activity;

import android.app.Dialog;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.Dadan_edit_fabu_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.App;

import static host.App.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Home_Dadanhao_activityTest {

    /** The hub's 话题 opens the topic editor, whose cancel asks first: 取消 stays, 确定 leaves. */
    @Test
    public void topicEditorCancelAsksBeforeLeaving() {
        Home_Dadanhao_activity hub = App.start(Home_Dadanhao_activity.class, null);
        assertTrue(shows(hub, "大胆号"));
        hub.findViewById(R.id.RG_huati_btn).performClick();
        Dadan_edit_fabu_activity editor = App.opened(Dadan_edit_fabu_activity.class);
        assertTrue(shows(editor, "发布话题"));
        editor.findViewById(R.id.dadan_edit_cancel).performClick();
        // The dialog is read straight after the click, so the cancel button must show it at once.
        // The second lookup further down picks up the newly shown dialog, not this dismissed one.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(App.text(ask.getWindow().getDecorView(), "确定放弃编辑吗？"));
        ask.findViewById(R.id.dialog2_negative).performClick();
        assertFalse(ask.isShowing());
        // The negative button only dismisses the dialog, so the editor keeps running. A second
        // cancel is needed before the 确定 path can be tried.
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.dadan_edit_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_positive).performClick();
        assertTrue(editor.isFinishing());

        hub.findViewById(R.id.setting_back_btn_IG).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void editScreenOpens() {
        assertTrue(shows(App.start(Home_edit_fabu_activity.class, null), "发布"));
    }
}
