// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the devices in range, kept in memory; tests or a program add them here.
package com.ttlock.standin;

import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.callback.AddICCardCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.HotelData;
import com.ttlock.bl.sdk.entity.PassageModeConfig;
import com.ttlock.bl.sdk.entity.TTLiftWorkMode;
import com.ttlock.bl.sdk.entity.TTLockConfigType;
import com.ttlock.bl.sdk.entity.UnlockDirection;
import com.ttlock.bl.sdk.gateway.model.ConfigureGatewayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The locks, gateways and keypads the stand-in SDK can reach. A device answers scans and commands once it is
 * added; every answer comes later on the main looper, as the SDK's do.
 */
public final class StandInDevices {
    private static final List<Device> devices = new CopyOnWriteArrayList<>();
    private static final List<Scan<?>> scans = new CopyOnWriteArrayList<>();

    private StandInDevices() {
    }

    /** What every device has: its Bluetooth address and the name and signal strength it advertises. */
    public abstract static class Device {
        public final String mac;
        public String name;
        public int rssi = -60;

        Device(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        /** What a scan reports for it. */
        public ExtendedBluetoothDevice advert() {
            return new ExtendedBluetoothDevice(name, mac, rssi,
                    this instanceof Lock ? !((Lock) this).initialized : this instanceof Keypad && !((Keypad) this).initialized);
        }
    }

    /** A lock: the commands that carry its lockData reach it while it is initialised; it remembers what they set. */
    public static final class Lock extends Device {
        public final String lockData;
        /** False: in setting mode, waiting for initLock (and deaf to its lockData). */
        public boolean initialized = true;
        public int specialValue;
        public String version = "";
        public final Set<Integer> features = new HashSet<>();
        public boolean locked = true;
        public boolean frozen;
        public boolean remoteUnlock;
        public int autoLockSeconds;
        public UnlockDirection unlockDirection;
        public HotelData hotelData;
        public List<Object> hotelCardSectors;
        public String liftFloors;
        public TTLiftWorkMode liftWorkMode;
        public List<Object> activatedFloors;
        public final Map<TTLockConfigType, Boolean> config = new HashMap<>();
        public final List<PassageModeConfig> passageModes = new ArrayList<>();
        /** passcode -> {startDate, endDate}. */
        public final Map<String, long[]> passcodes = new LinkedHashMap<>();
        /** card number -> {startDate, endDate}. */
        public final Map<String, long[]> cards = new LinkedHashMap<>();
        public final List<ControlLockResult> log = new ArrayList<>();
        /** The lock's clock less the phone's, in ms. */
        public long clockOffset;
        private AddICCardCallback waitingCard;
        private long[] waitingPeriod;

        Lock(String name, String mac, String lockData) {
            super(name, mac);
            this.lockData = lockData;
        }

        public long time() {
            return System.currentTimeMillis() + clockOffset;
        }

        /** The lock waits for a card (addICCard); the first card held to it is added with that period. */
        public void waitForCard(long startDate, long endDate, AddICCardCallback callback) {
            waitingCard = callback;
            waitingPeriod = new long[] { startDate, endDate };
        }

        /** A card held to the lock: added when the lock waits for one (true); otherwise nothing happens. */
        public boolean presentCard(final long cardNumber) {
            final AddICCardCallback callback = waitingCard;
            if (callback == null)
                return false;
            waitingCard = null;
            cards.put(String.valueOf(cardNumber), waitingPeriod);
            post(() -> callback.onAddICCardSuccess(cardNumber));
            return true;
        }

        /** Back to setting mode: what the lock held is gone. */
        public void reset() {
            initialized = false;
            waitingCard = null;
            passcodes.clear();
            cards.clear();
            passageModes.clear();
            log.clear();
        }
    }

    /** A gateway: config is null until it is initialised (initGateway or a G1 link). */
    public static final class Gateway extends Device {
        public ConfigureGatewayInfo config;
        /** The Wi-Fi networks it can see. */
        public final List<String> networks = new ArrayList<>();

        Gateway(String name, String mac) {
            super(name, mac);
        }
    }

    /** A wireless keypad: initialised (and renamed) by initializeKeypad. */
    public static final class Keypad extends Device {
        public boolean initialized;

        Keypad(String name, String mac) {
            super(name, mac);
        }
    }

    private static final class Scan<T extends Device> {
        final Class<T> kind;
        final Consumer<T> found;

        Scan(Class<T> kind, Consumer<T> found) {
            this.kind = kind;
            this.found = found;
        }

        void report(Device d) {
            if (!kind.isInstance(d))
                return;
            post(() -> {
                if (scans.contains(this) && devices.contains(d))
                    found.accept(kind.cast(d));
            });
        }
    }

    /** An initialised lock in range that answers to lockData. */
    public static Lock addLock(String name, String mac, String lockData) {
        return add(new Lock(name, mac, lockData));
    }

    public static Gateway addGateway(String name, String mac) {
        return add(new Gateway(name, mac));
    }

    public static Keypad addKeypad(String name, String mac) {
        return add(new Keypad(name, mac));
    }

    /** No device in range, no scan running. */
    public static void clear() {
        devices.clear();
        scans.clear();
    }

    private static <T extends Device> T add(T device) {
        devices.add(device);
        for (Scan<?> s : scans)
            s.report(device);
        return device;
    }

    /** The initialised lock in range that answers to lockData, or null. */
    public static Lock lockWithData(String lockData) {
        for (Device d : devices) {
            if (d instanceof Lock && ((Lock) d).initialized && ((Lock) d).lockData.equals(lockData))
                return (Lock) d;
        }
        return null;
    }

    /** The device of that kind in range at that address, or null. */
    public static <T extends Device> T find(Class<T> kind, String mac) {
        for (Device d : devices) {
            if (kind.isInstance(d) && d.mac.equalsIgnoreCase(String.valueOf(mac)))
                return kind.cast(d);
        }
        return null;
    }

    /** The first gateway in range with no configuration, or null. */
    public static Gateway unconfiguredGateway() {
        for (Device d : devices) {
            if (d instanceof Gateway && ((Gateway) d).config == null)
                return (Gateway) d;
        }
        return null;
    }

    /** Reports each device of that kind in range, and each one added later, until stopScan(found). */
    public static <T extends Device> void startScan(Class<T> kind, Consumer<T> found) {
        Scan<T> scan = new Scan<>(kind, found);
        scans.add(scan);
        for (Device d : devices)
            scan.report(d);
    }

    public static void stopScan(Consumer<?> found) {
        for (Scan<?> s : scans) {
            if (s.found == found)
                scans.remove(s);
        }
    }

    /** Runs r later on the main looper. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
