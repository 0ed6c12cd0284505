// Stand-in for a BLE door lock of the com.jaldevel SDK (a device, not rebuilt and not the vendor's firmware): a plain lock that a test or the example puts in range; over Robolectric's Bluetooth shadows it advertises as the SDK's scans expect and answers each frame the SDK writes with the frame the SDK's parsers read, from its own state.
package com.inuker.bluetooth.library.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jaldevel.blellibNew.bluetooth.LockerProtocol;
import com.jaldevel.blellibNew.bluetooth.OadLockerProtocol;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * One lock. {@link #inRange} switches this phone's Bluetooth LE on; from then the lock advertises every half second
 * to the running scans and accepts connections (in 300 ms), and everything it does comes on the main looper.
 * Frames the SDK writes ("ff n" + 18 bytes per piece, or one piece of up to 20 bytes): "aa 10 len inct" then, from
 * byte 4, AES-ECB under the first 16 characters of the lock's secret key (op, sub, 0, 0, parameters), an 8-byte MAC
 * (not checked here) and a checksum; "aa 00 len n op sub ..." is plain. Answers: "aa len(2) op sub status data sum",
 * sent as 20-byte notifications. Records are 7 bytes: 0, user, type (the command: 11 unlock, 12 lock), time (s).
 * Firmware (OAD): image bytes 8..11 hold the CRC32 of bytes 12.. and 24..27 the length (both little-endian),
 * 32..34 the version the lock runs after the upgrade.
 */
public class StandInLock {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int BLOCK = 20;

    private final String mac;
    public final String lockSn;
    private final String secretKey;
    public boolean locked = true;
    public float volts = 3.0f;
    public byte[] firmware = {1, 2, 0};
    /** Waiting for a new firmware image (the SDK's upgrade command). */
    private boolean imageA;
    public final Map<Integer, String> passwords = new TreeMap<>();
    public final Set<Integer> fingerprints = new TreeSet<>();
    public final List<byte[]> records = new ArrayList<>();
    private final List<byte[]> unread = new ArrayList<>();
    private int readFrom;
    public String associatedDevice;
    public String passwordTime;
    public String mainKey;
    public int tongueTime;
    /** Autolock on, its start, its end, its time, control mode, double lock. */
    public byte[] config;
    private long clockOffset;

    private boolean advertising;
    private int rssi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private byte[] image;

    public StandInLock(String mac, String lockSn, String secretKey) {
        this.mac = mac;
        this.lockSn = lockSn;
        this.secretKey = secretKey;
    }

    /** Puts the lock in range at that signal strength (dBm). */
    public StandInLock inRange(int rssi) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(this::accept);
        this.rssi = rssi;
        if (!advertising) main.post(advertise);
        advertising = true;
        return this;
    }

    /** The lock's clock in seconds, set by the SDK's time sync. */
    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            byte[] record = new byte[29];
            System.arraycopy(new byte[]{2, 1, 6, 25, (byte) 0xff, (byte) 0xba, (byte) 0xba}, 0, record, 0, 7);
            System.arraycopy(firmware, 0, record, 9, 3);
            System.arraycopy(lockSn.getBytes(), 0, record, 12, 9);
            System.arraycopy(status(), 0, record, 21, 8);
            ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(record), rssi, SystemClock.elapsedRealtimeNanos());
            for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            main.postDelayed(this, 500);
        }
    };

    /** Voltage (hundredths), records, state and magnet bytes, as both the advertisement and the status answer end. */
    private byte[] status() {
        int v = Math.round(volts * 100);
        int n = records.size();
        return new byte[]{(byte) (v >> 8), (byte) v, (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n,
                (byte) ((locked ? 0x10 : 0) | (imageA ? 0x04 : 0)), 0};
    }

    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattCallback callback = shadow.getGattCallback();
        service(shadow, LockerProtocol.ServiceUUID, LockerProtocol.WriteCharacteristicUUID, LockerProtocol.NotifyCharacteristicUUID);
        service(shadow, OadLockerProtocol.ServiceUUID, OadLockerProtocol.CmdCharacteristicUUID,
                OadLockerProtocol.WriteCharacteristicUUID, OadLockerProtocol.NotifyCharacteristicUUID);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                callback.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                callback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                callback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                callback.onCharacteristicWrite(g, c, status);
                main.post(() -> written(c.getUuid(), value));
            }
        });
        gatt = g;
        app = callback;
        main.postDelayed(() -> shadow.notifyConnection(mac), 300);
    }

    private static void service(ShadowBluetoothGatt shadow, UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID c : characteristics) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(ch);
            shadow.allowCharacteristicNotification(ch);
        }
        shadow.addDiscoverableService(service);
    }

    private void send(UUID service, UUID characteristic, byte[] value) {
        BluetoothGatt g = gatt;
        BluetoothGattCallback callback = app;
        main.post(() -> {
            BluetoothGattCharacteristic c = g.getService(service).getCharacteristic(characteristic);
            c.setValue(value);
            callback.onCharacteristicChanged(g, c);
        });
    }

    private void written(UUID characteristic, byte[] v) {
        if (characteristic.equals(LockerProtocol.WriteCharacteristicUUID)) {
            if (v[0] == (byte) 0xff) {
                if (v[1] == 0) frame.reset();
                frame.write(v, 2, v.length - 2);
            } else if (v[0] == (byte) 0xaa) {
                frame.reset();
                frame.write(v, 0, v.length);
            }
            byte[] f = frame.toByteArray();
            if (f.length >= 3 && f.length >= (f[2] & 0xff) + 3) {
                frame.reset();
                command(Arrays.copyOf(f, (f[2] & 0xff) + 3));
            }
        } else if (characteristic.equals(OadLockerProtocol.CmdCharacteristicUUID)) {
            image = new byte[le(v, 14)];
            send(OadLockerProtocol.ServiceUUID, OadLockerProtocol.CmdCharacteristicUUID, new byte[]{0});
        } else if (characteristic.equals(OadLockerProtocol.NotifyCharacteristicUUID)) {
            if (v[0] == 1) {
                send(OadLockerProtocol.ServiceUUID, OadLockerProtocol.NotifyCharacteristicUUID, new byte[]{1, BLOCK, 0});
            } else if (v[0] == 3) {
                requestBlock(0);
            } else if (v[0] == 4) {
                firmware = Arrays.copyOfRange(image, 32, 35);
                imageA = false;
            }
        } else if (characteristic.equals(OadLockerProtocol.WriteCharacteristicUUID)) {
            int index = le(v, 0);
            System.arraycopy(v, 4, image, index * (BLOCK - 4), v.length - 4);
            if ((index + 1) * (BLOCK - 4) < image.length) {
                requestBlock(index + 1);
            } else {
                CRC32 crc = new CRC32();
                crc.update(image, 12, image.length - 12);
                boolean intact = (int) crc.getValue() == le(image, 8);
                send(OadLockerProtocol.ServiceUUID, OadLockerProtocol.NotifyCharacteristicUUID, new byte[]{0x12, (byte) (intact ? 0x0e : 0x01)});
            }
        }
    }

    private void requestBlock(int index) {
        send(OadLockerProtocol.ServiceUUID, OadLockerProtocol.NotifyCharacteristicUUID,
                new byte[]{0x12, 0, (byte) index, (byte) (index >> 8), (byte) (index >> 16), (byte) (index >> 24)});
    }

    private static int le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[at + i] & 0xff);
        return v;
    }

    private static byte[] be(int... values) {
        byte[] b = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) (values[i] >> 8);
            b[2 * i + 1] = (byte) values[i];
        }
        return b;
    }

    private void command(byte[] f) {
        byte[] p;
        if (f[1] == 0x10) {
            try {
                Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.substring(0, 16).getBytes(), "AES"));
                p = aes.doFinal(f, 4, f.length - 13);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            p = Arrays.copyOfRange(f, 4, f.length);
        }
        int op = p[0];
        int sub = p[1] & 0xff;
        byte[] data = new byte[0];
        int status = 0;
        switch (op << 8 | sub) {
            case 0x0000: // the SDK's "get advertising": answered as "02 04" with the lock's status
                op = 2;
                sub = 4;
                data = new byte[12];
                data[0] = (byte) 0xf0;
                System.arraycopy(firmware, 0, data, 1, 3);
                byte[] s = status();
                System.arraycopy(s, 2, data, 4, 4);
                System.arraycopy(s, 0, data, 8, 2);
                System.arraycopy(s, 6, data, 10, 2);
                break;
            case 0x0311:
            case 0x0312:
                locked = sub == 0x12;
                long t = now();
                byte[] record = {0, 0, (byte) sub, (byte) (t >> 24), (byte) (t >> 16), (byte) (t >> 8), (byte) t};
                records.add(record);
                unread.add(record);
                break;
            case 0x0103:
                clockOffset = (be(p, 4, 4) & 0xffffffffL) - System.currentTimeMillis() / 1000;
                break;
            case 0x0202:
                long minutes = now() / 60;
                data = new byte[]{(byte) (minutes >> 24), (byte) (minutes >> 16), (byte) (minutes >> 8), (byte) minutes};
                break;
            case 0x0109:
                tongueTime = p[4] & 0xff;
                break;
            case 0x0106:
                config = Arrays.copyOfRange(p, 4, 10);
                break;
            case 0x0108:
                mainKey = new String(p, 4, 20);
                break;
            case 0x0203: // all records: 0, count, records
                data = new byte[2 + 7 * records.size()];
                data[1] = (byte) records.size();
                for (int i = 0; i < records.size(); i++) System.arraycopy(records.get(i), 0, data, 2 + 7 * i, 7);
                break;
            case 0x0207: // type 0: counts only; type 1: the unread records from "start" to "end"
                int end = Math.min(be(p, 5, 2), unread.size() - 1);
                readFrom = be(p, 7, 2);
                List<byte[]> batch = p[4] == 1 && readFrom <= end ? unread.subList(readFrom, end + 1) : new ArrayList<>();
                data = Arrays.copyOf(be(records.size(), unread.size(), batch.size(), readFrom, end), 10 + 7 * batch.size());
                for (int i = 0; i < batch.size(); i++) System.arraycopy(batch.get(i), 0, data, 10 + 7 * i, 7);
                break;
            case 0x0307: // marks the records of the last batch read
                if (p[4] == 1) unread.subList(readFrom, Math.min(readFrom + be(p, 5, 2), unread.size())).clear();
                break;
            case 0x0306:
                records.clear();
                unread.clear();
                break;
            case 0x0340:
                passwords.put(p[6] & 0xff, new String(p, 16, p[15]));
                break;
            case 0x0341:
                passwords.remove(p[7] & 0xff);
                break;
            case 0x0331: // enrolled at once under the first free number
                int id = 0;
                while (fingerprints.contains(id)) id++;
                fingerprints.add(id);
                data = new byte[]{1, 0, 0, (byte) id};
                break;
            case 0x0332: // the number given, or with 0 the number that follows
                fingerprints.remove(p[4] == 0 ? be(p, 5, 2) : p[4] & 0xff);
                break;
            case 0x0230:
                data = new byte[10];
                for (int n : fingerprints) data[n / 8] |= (byte) (1 << (n % 8));
                break;
            case 0x0131:
                associatedDevice = new String(p, 4, 9);
                break;
            case 0x0305:
                associatedDevice = null;
                break;
            case 0x0320:
                passwordTime = new String(p, 2, 14);
                break;
            case 0x0304:
                imageA = true;
                break;
            default:
                status = 3;
        }
        byte[] a = new byte[data.length + 7];
        a[0] = (byte) 0xaa;
        a[1] = (byte) ((a.length - 3) >> 8);
        a[2] = (byte) (a.length - 3);
        a[3] = (byte) op;
        a[4] = (byte) sub;
        a[5] = (byte) status;
        System.arraycopy(data, 0, a, 6, data.length);
        for (int i = 3; i < a.length - 1; i++) a[a.length - 1] += a[i];
        for (int i = 0; i < a.length; i += 20) {
            send(LockerProtocol.ServiceUUID, LockerProtocol.NotifyCharacteristicUUID, Arrays.copyOfRange(a, i, Math.min(a.length, i + 20)));
        }
    }
}
