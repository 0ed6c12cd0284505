/*
 * Tests the custom views and dialog helpers on top of a live login screen. Each test launches the
 * app, waits for the login screen and adds panels to its content view to hold what is tested.
 * Owner is a small module that loads the user_menu layout, so its circularbutton fields are filled
 * and its click sub can be counted. The omdialog test waits on the dialog's resumable sub through
 * a hand-written ResumableSub. The xuiviewsutils test builds a customlistview and checks each
 * helper's effect on its view.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import b4a.example3.customlistview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The views and dialog helpers: circularbutton as usuarios' layout holds it, omdialog and xuiviewsutils when called. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    AppHost host;
    login screen;

    /** A module that loads a layout of round buttons, as usuarios does with user_menu. */
    public static class Owner extends B4AClass.ImplB4AClass implements BA.SubDelegator {
        /**
         * These fields are filled when user_menu is loaded with this module's BA. passcodeClicks
         * counts the raised _addpass_btn click event.
         */
        public circularbutton _addpass_btn, _delete_btn;
        int passcodeClicks;

        Owner(BA parent) {
            // The BA is a child of the screen's BA with this object as its module. loadHtSubs
            // registers this class's methods so events such as _addpass_btn_click can be raised on
            // it.
            ba = new BA(parent, this, null, "com.dalvidex.rentandpassV2.owner");
            ba.loadHtSubs(getClass());
        }

        public String _addpass_btn_click() {
            passcodeClicks++;
            return "";
        }

        public Object callSub(String sub, Object sender, Object[] args) {
            return SubNotFound;
        }
    }

    @Before
    public void start() throws Exception {
        LoginTest.firstStart();
        host = AppHost.launch();
        assertTrue(host.runUntil(20000, () -> host.front() instanceof login && login.mostCurrent._passw._mbase.IsInitialized()));
        screen = login.mostCurrent;
    }

    /** A panel over the login screen. */
    B4XViewWrapper panel(int width, int height) {
        // The panel is added to the screen's content view at the given pixel size, so layouts
        // loaded into it get real dimensions.
        B4XViewWrapper p = B4XViewWrapper.XUI.CreatePanel(screen.activityBA, "");
        ((ViewGroup) screen.getWindow().getDecorView().findViewById(android.R.id.content)).addView((View) p.getObject(),
                new ViewGroup.LayoutParams(width, height));
        return p;
    }

    @Test
    public void roundButtonsDrawTheirCircleAndIconAndRaiseClickOnlyWhenEnabled() throws Exception {
        Owner owner = new Owner(screen.activityBA);
        panel(Common.DipToCurrent(320), Common.DipToCurrent(480)).LoadLayout("user_menu", owner.ba);
        circularbutton pass = owner._addpass_btn;
        assertTrue(host.runUntil(5000, () -> pass._icono.getObject() instanceof ImageView
                && ((ImageView) pass._icono.getObject()).getDrawable() != null));
        assertEquals("Passcode", pass._texto.getText());
        Bitmap circle = ((BitmapDrawable) ((View) pass._fondo.getObject()).getBackground()).getBitmap();
        // The pixel sampled at the horizontal centre, 3 dip from the top, lies inside the drawn
        // circle and must carry the button colour comfuncs._c_botones.
        assertEquals(comfuncs._c_botones, circle.getPixel(circle.getWidth() / 2, Common.DipToCurrent(3)));
        ((View) pass._fondo.getObject()).performClick();
        assertEquals(1, owner.passcodeClicks);
        // disabled: the click says so and raises nothing
        pass.applyEnabledState(false);
        ((View) pass._fondo.getObject()).performClick();
        assertEquals(1, owner.passcodeClicks);
        assertEquals("This function is not available for this lock", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void omdialogAsksForAPasswordAndReturnsTheButton() throws Exception {
        omdialog d = new omdialog();
        d._initialize(screen.activityBA, panel(Common.DipToCurrent(320), Common.DipToCurrent(480)), "Room 101", 0);
        d._buildpasswordfield();
        d._show("OK", "", "Cancel");
        // Lets queued work run for 200 ms before the dialog's visibility is checked.
        host.runUntil(200, null);
        assertTrue(d._dialog._visible);
        EditText field = (EditText) d._passwordfield.getObject();
        assertTrue(field.isShown());
        field.setText("1234");
        int[] result = { 0 };
        // In state 0 it starts waiting for the dialog's "complete" event on d._resumablesub. The
        // second resume gets that event's arguments, and the first of them is the pressed button
        // code.
        BA.ResumableSub waiter = new BA.ResumableSub() {
            public void resume(BA ba, Object[] r) {
                if (state == 0) {
                    state = 1;
                    Common.WaitFor("complete", ba, this, d._resumablesub);
                } else {
                    result[0] = (Integer) r[0];
                }
            }
        };
        waiter.resume(d.ba, null);
        ((View) d._titleview.getObject()).performClick();
        // result starts at 0, so the wait ends only once a code has been delivered. The click on
        // the title view is expected to give -1 and close the dialog.
        assertTrue(host.runUntil(5000, () -> result[0] != 0));
        assertEquals(-1, result[0]);
        assertFalse(d._dialog._visible);
        assertEquals("1234", d._passwordfield.getText());
    }

    @Test
    public void xuiViewsUtilsHelpersWorkOnTheirViews() throws Exception {
        BA ba = screen.activityBA;
        customlistview clv = new customlistview();
        clv._initialize(ba, null, "clv");
        B4XViewWrapper base = panel(Common.DipToCurrent(200), Common.DipToCurrent(300));
        // Giving the base its full 200x300 dip size before _designercreateview gives the list its
        // frame.
        base.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(200), Common.DipToCurrent(300));
        clv._designercreateview(base.getObject(), (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                new android.widget.TextView(screen)), new anywheresoftware.b4a.objects.collections.Map());
        clv._addtextitem("Room 101", 1);
        host.runUntil(200, null);
        // the last item leaves room below it: a stub panel fills the gap
        xuiviewsutils._addbottomgap(ba, clv, 0xFF336699);
        assertEquals(2, clv._getsize());
        customlistview._clvitem item = clv._getrawlistitem(0);
        // The gap panel's height is the list height minus the first item's offset and height,
        // minus 3 dip. For example, a 300 dip list with one 50 dip item at offset 0 gets a 247 dip
        // gap.
        assertEquals(clv._asview().getHeight() - item.Offset - item.Panel.getHeight() - Common.DipToCurrent(3),
                clv._getrawlistitem(1).Panel.getHeight());

        b4ximageview image = xuiviewsutils._createroundimage(ba);
        assertEquals(Common.DipToCurrent(100), image._mbase.getWidth());
        B4XViewWrapper label = xuiviewsutils._createlabel(ba);
        xuiviewsutils._setviewtext(ba, label, 42);
        assertEquals("42", label.getText());
        xuiviewsutils._setviewalpha(ba, label, 0.5f);
        assertEquals(0.5f, ((View) label.getObject()).getAlpha(), 0);
        xuiviewsutils._performhaptic(ba, label);
        // The round image's inner view is wrapped so _setviewbitmap can take it as a B4XView.
        B4XViewWrapper iv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), image._iv);
        B4XViewWrapper.B4XBitmapWrapper bmp = new B4XViewWrapper.B4XBitmapWrapper();
        bmp.setObject(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        xuiviewsutils._setviewbitmap(ba, iv, bmp);
        assertNotNull(image._iv.getDrawable());
    }
}
