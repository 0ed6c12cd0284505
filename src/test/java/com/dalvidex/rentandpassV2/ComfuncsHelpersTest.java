/*
 * Starts the app fresh up to the login screen and takes its activityBA, the context every comfuncs
 * helper receives. Each test then calls helpers directly and checks their return values or the
 * static state they change. The topics covered are eKey payload encryption, list and map lookups,
 * lock info and tag parsing, login state switching and lock feature bits. Also covered are
 * building a sign-in intent with chosen providers and an eKey record built from a sparse server
 * map.
 */
package com.dalvidex.rentandpassV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import de.torviro.FirebaseUIWrapper;
import de.torviro.SignInIntentBuilderWrapper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** comfuncs' helpers that nothing calls yet and the eKey record of a server key, run as a caller would, and Google sign-in on its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComfuncsHelpersTest {
    BA ba;

    @Before
    public void start() throws Exception {
        LoginTest.firstStart();
        AppHost host = AppHost.launch();
        // The wait's result is not asserted; a timeout only shows later as a null activityBA.
        host.runUntil(20000, () -> host.front() instanceof login && login.mostCurrent.activityBA != null);
        ba = login.mostCurrent.activityBA;
    }

    static Map map(Object... pairs) {
        // Builds a map from alternating keys and values, e.g. ("name", "Room 1", "id", 1).
        return Common.createMap(pairs);
    }

    @Test
    public void helpersGiveWhatTheirNamesSay() throws Exception {
        // a lock's eKey data re-encrypted for a guest's lock: the same data with uid 0
        String lockData = comfuncs.encryptAndEncode(ba, "{\"lockAlias\":\"Room 1\",\"uid\":7}", "C1:0B:00:00:00:01");
        // Payload encrypted for one MAC is turned into a guest payload for another.
        String guest = comfuncs.buildEkeyGuestPayload(ba, lockData, "C1:0B:00:00:00:02");
        assertEquals("{\"lockAlias\":\"Room 1\",\"uid\":0}", comfuncs.decodeAndDecrypt(ba, guest));

        List rooms = new List();
        rooms.Initialize();
        rooms.Add(map("name", "Room 1", "id", 1).getObject());
        rooms.Add(map("name", "Room 2", "id", 2).getObject());
        // Matching on "name" ignores case, so "room 2" finds Room 2 and returns its "id"; no match
        // returns the default -1.
        assertEquals(2, comfuncs.findInListByKey(ba, rooms, "room 2", "name", "id", -1));
        assertEquals(-1, comfuncs.findInListByKey(ba, rooms, "Room 3", "name", "id", -1));
        // Keys and values come out in insertion order.
        assertEquals(Arrays.asList("name", "id"), comfuncs.mapKeysToList(ba, map("name", "Room 1", "id", 1)).getObject());
        assertEquals(Arrays.asList("Room 1", 1), comfuncs.mapValuesToList(ba, map("name", "Room 1", "id", 1)).getObject());

        // rooms 101 and 102 in areas 0 and 2 (the set bits of 5)
        Map info = comfuncs.parseLockInfo(ba, crypdecryp._encodekeyed(ba, "101,102;5", ""));
        assertEquals(Arrays.asList("101", "102"), Arrays.asList((String[]) info.Get("habs")));
        assertEquals(Arrays.asList("0", "2"), Arrays.asList((String[]) info.Get("areas")));

        comfuncs.parseDeviceTag(ba, "tcp://192.168.1.20");
        assertEquals("192.168.1.20", comfuncs.lastHostTag);
        // The digits of "Room101" are found under the empty key of the returned map.
        assertEquals("101", comfuncs.splitDigitsAndText(ba, "Room101").Get(""));
        assertEquals(Build.SERIAL, comfuncs.getDeviceSerial(ba));
        // the time and the separators of its format are blank in the code: the date alone, in UTC
        assertEquals("2026-12-17", comfuncs.formatDateTime(ba, 1797508800000L));
        assertEquals(12, comfuncs.toInt(ba, "12"));
        // A double 12.0 converts to the long 12.
        assertEquals(12L, comfuncs.toLong(ba, 12.0));
        comfuncs._ekeytype key = new comfuncs._ekeytype();
        // Both converters return the very object passed, not a copy.
        assertSame(key, comfuncs.toEkeyType(ba, key));
        assertSame(key, comfuncs.toJavaObject(ba, key).getObject());

        // signed in to one system, then to the other: both
        comfuncs._resetlogin(ba);
        // After a reset, the first system alone sets _sc_state2, and adding the second gives
        // _sc_ry.
        comfuncs.setLoginStateOne(ba);
        assertEquals(login._sc_state2, login._sc_current);
        comfuncs.setLoginStateTwo(ba);
        assertEquals(login._sc_ry, login._sc_current);
    }

    @Test
    public void aLockFeatureIsOnWhenItsBitIsSet() throws Exception {
        // Three flags OR'ed together; only their three checks may be true.
        int specialValue = comfuncs._passage_mode | comfuncs._auto_lock | comfuncs._hotel_lock;
        assertTrue(comfuncs.isPassageModeBit(ba, specialValue));
        assertTrue(comfuncs.isAutoLockBit(ba, specialValue));
        assertTrue(comfuncs.isHotelLockBit(ba, specialValue));
        assertFalse(comfuncs.isFreezeLockBit(ba, specialValue));
        assertFalse(comfuncs.isWirelessKeyboardBit(ba, specialValue));
        assertFalse(comfuncs.isManualLockBit(ba, specialValue));
        assertFalse(comfuncs.isGatewayUnlockBit(ba, specialValue));
        // beyond the 31 bits of an int: never set
        assertFalse(comfuncs.isUnlockDirectionBit(ba, -1));
    }

    @Test
    public void googleSignInIntentCarriesTheChosenProviders() throws Exception {
        FirebaseUIWrapper firebase = new FirebaseUIWrapper();
        assertTrue(comfuncs.tryCreateSignInIntent(ba, firebase));
        SignInIntentBuilderWrapper builder = firebase.createSignInIntentBuilder();
        builder.addProvider(builder.GetIdpGOOGLE_PROVIDER(ba, "web-client-1"));
        builder.addProvider(builder.getIdpEMAIL_PROVIDER());
        Intent signIn = builder.setAvailableProviders(builder.getProviderlist()).setIsSmartLockEnabled(false).build();
        // Provider ids come out in the order the providers were added.
        assertEquals(Arrays.asList("google.com", "password"), signIn.getStringArrayListExtra("extra_providers"));
        // Google's provider carries its sign-in options (email and the web client's ID token)
        assertTrue(signIn.getBundleExtra("extra_provider_google.com").containsKey("extra_google_sign_in_options"));
        // The default true is passed, so false can only come from the disabled smart-lock setting.
        assertFalse(signIn.getBooleanExtra("extra_credentials", true));
    }

    @Test
    public void aKeyRecordWithoutLockNameOrRemarksIsStillARecord() throws Exception {
        // lockName is absent and remarks are "{}", yet the record is initialized, lockName
        // defaults to "" and scene comes from the lockVersion JSON.
        comfuncs._ekeytype k = comfuncs.buildEkeyType(ba, map("lockId", 7, "lockVersion", "{\"scene\":2}"), "{}");
        assertTrue(k.IsInitialized);
        assertEquals("", k.lockName);
        assertEquals(2, k.scene);
    }
}
