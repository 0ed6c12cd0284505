// Stand-in for BluetoothKit's BluetoothClient (not served by any registry): BLE scan, connect, write and notify over android.bluetooth.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * All work runs on the main looper, so callbacks reach the caller there. Each connection runs its
 * GATT requests one at a time, in the order they were made.
 */
public class BluetoothClient {
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<BluetoothStateListener, BroadcastReceiver> stateReceivers = new HashMap<>();
    private SearchResponse searchResponse;
    private ScanCallback scanCallback;
    private Runnable searchEnd;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBleSupported() {
        return adapter() != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerBluetoothStateListener(final BluetoothStateListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        stateReceivers.put(listener, receiver);
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        BroadcastReceiver receiver = stateReceivers.remove(listener);
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    /** Ends any running search (as canceled), then scans for the request's total time. */
    public void search(final SearchRequest request, final SearchResponse response) {
        handler.post(() -> {
            endSearch(false);
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                response.onSearchCanceled();
                return;
            }
            searchResponse = response;
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult r) {
                    final SearchResult result = new SearchResult(r.getDevice(), r.getRssi(),
                            r.getScanRecord() == null ? null : r.getScanRecord().getBytes());
                    handler.post(() -> {
                        if (searchResponse == response) response.onDeviceFounded(result);
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    handler.post(() -> {
                        if (searchResponse == response) endSearch(false);
                    });
                }
            };
            response.onSearchStarted();
            scanner.startScan(scanCallback);
            searchEnd = () -> endSearch(true);
            // BluetoothKit runs each requested cycle as its own scan; here one scan runs for the
            // summed time and then reports onSearchStopped.
            handler.postDelayed(searchEnd, request.getDurationMillis());
        });
    }

    public void stopSearch() {
        handler.post(() -> endSearch(false));
    }

    private void endSearch(boolean finished) {
        if (searchResponse == null) {
            return;
        }
        SearchResponse response = searchResponse;
        searchResponse = null;
        handler.removeCallbacks(searchEnd);
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        if (finished) response.onSearchStopped();
        else response.onSearchCanceled();
    }

    public void connect(final String mac, final BleConnectOptions options, final BleConnectResponse response) {
        handler.post(() -> {
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                response.onResponse(FAILED, null);
                return;
            }
            Connection old = connections.remove(mac);
            if (old != null) old.close();
            Connection connection = new Connection(adapter.getRemoteDevice(mac), options, response);
            connections.put(mac, connection);
            connection.open();
        });
    }

    public void disconnect(final String mac) {
        handler.post(() -> {
            Connection connection = connections.remove(mac);
            if (connection != null) connection.close();
        });
    }

    /** Drops the requests still waiting on that device; the one under way finishes. */
    public void clearRequest(final String mac, int type) {
        handler.post(() -> {
            Connection connection = connections.get(mac);
            // The type argument is ignored, so every waiting request is dropped; BluetoothKit
            // clears only the given type unless it is 0.
            if (connection != null) connection.queue.clear();
        });
    }

    /** No listener is ever registered through this client, so there is none to remove. */
    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
    }

    public void write(final String mac, final UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        enqueue(mac, new Request() {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic ch = characteristic(gatt, service, character);
                if (ch == null) return false;
                ch.setValue(value);
                return gatt.writeCharacteristic(ch);
            }

            @Override
            void done(int code) {
                response.onResponse(code);
            }
        });
    }

    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        enqueue(mac, new Request() {
            @Override
            boolean start(BluetoothGatt gatt) {
                final Connection connection = connections.get(mac);
                BluetoothGattCharacteristic ch = characteristic(gatt, service, character);
                if (ch == null || !gatt.setCharacteristicNotification(ch, true)) return false;
                connection.notifiers.put(service + "/" + character, response);
                BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    handler.post(() -> {
                        if (connection.current == this) connection.finish(SUCCESS);
                    });
                    return true;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }

            @Override
            void done(int code) {
                response.onResponse(code);
            }
        });
    }

    private void enqueue(final String mac, final Request request) {
        handler.post(() -> {
            Connection connection = connections.get(mac);
            if (connection == null || connection.gatt == null) {
                request.done(FAILED);
                return;
            }
            connection.queue.add(request);
            connection.next();
        });
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private abstract static class Request {
        /** Starts the GATT operation; false if it could not be started. */
        abstract boolean start(BluetoothGatt gatt);

        abstract void done(int code);
    }

    /** One device link. Its state is touched on the main looper only. */
    private class Connection extends BluetoothGattCallback {
        final BluetoothDevice device;
        final BleConnectOptions options;
        BleConnectResponse connectResponse;
        BluetoothGatt gatt;
        boolean ready;
        int connectTries;
        int discoverTries;
        final ArrayDeque<Request> queue = new ArrayDeque<>();
        Request current;
        final Map<String, BleNotifyResponse> notifiers = new HashMap<>();
        final Runnable connectTimeout = this::connectTimedOut;
        final Runnable discoverTimeout = this::discoverTimedOut;

        Connection(BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            this.device = device;
            this.options = options;
            this.connectResponse = response;
        }

        void open() {
            gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(connectTimeout, options.getConnectTimeout());
        }

        void close() {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            ready = false;
            failPending();
        }

        private void failPending() {
            if (current != null) {
                Request r = current;
                current = null;
                r.done(FAILED);
            }
            while (!queue.isEmpty()) queue.poll().done(FAILED);
        }

        private void answerConnect(int code, BleGattProfile profile) {
            if (connectResponse != null) {
                BleConnectResponse r = connectResponse;
                connectResponse = null;
                r.onResponse(code, profile);
            }
        }

        private void connectTimedOut() {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (connectTries++ < options.getConnectRetry()) {
                open();
            } else {
                connections.remove(device.getAddress());
                close();
                answerConnect(FAILED, null);
            }
        }

        private void discoverTimedOut() {
            if (gatt != null && discoverTries++ < options.getServiceDiscoverRetry()) {
                gatt.discoverServices();
                handler.postDelayed(discoverTimeout, options.getServiceDiscoverTimeout());
            } else {
                connections.remove(device.getAddress());
                close();
                answerConnect(FAILED, null);
            }
        }

        void next() {
            while (current == null && ready && !queue.isEmpty()) {
                current = queue.poll();
                if (!current.start(gatt)) finish(FAILED);
            }
        }

        void finish(int code) {
            Request r = current;
            current = null;
            if (r != null) r.done(code);
            next();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            handler.post(() -> {
                if (g != gatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    handler.removeCallbacks(connectTimeout);
                    g.discoverServices();
                    handler.postDelayed(discoverTimeout, options.getServiceDiscoverTimeout());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connectResponse != null) {
                        handler.removeCallbacks(connectTimeout);
                        handler.removeCallbacks(discoverTimeout);
                        connectTimedOut();
                    } else {
                        connections.remove(device.getAddress());
                        close();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            handler.post(() -> {
                if (g != gatt) return;
                handler.removeCallbacks(discoverTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ready = true;
                    // BluetoothKit answers with a profile listing the discovered services; this
                    // profile is always empty.
                    answerConnect(SUCCESS, new BleGattProfile());
                    next();
                } else {
                    discoverTimedOut();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, final int status) {
            handler.post(() -> {
                if (g == gatt) finish(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, final int status) {
            handler.post(() -> {
                if (g == gatt) finish(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            final UUID service = ch.getService().getUuid();
            final UUID character = ch.getUuid();
            final byte[] value = ch.getValue() == null ? new byte[0] : ch.getValue().clone();
            handler.post(() -> {
                BleNotifyResponse r = notifiers.get(service + "/" + character);
                if (g == gatt && r != null) r.onNotify(service, character, value);
            });
        }
    }
}
