// Stand-in for the B4A runtime's SocketWrapper.UDPSocket (+UDPPacket): real datagrams; <event>_packetarrived(packet) is raised on the UI thread.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
	/**
	 * This stub has no Close, unlike the B4A UDPSocket, so the socket stays open and the receive
	 * thread, which stops only once the socket is closed, keeps running.
	 */
	public static class UDPSocket {
		private DatagramSocket socket;
		private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "UDPSocket send");
			t.setDaemon(true);
			return t;
		});

		/** Binds to port (0 = any free port) and receives packets of up to receiveBufferSize bytes in the background. */
		public void Initialize(final BA ba, String eventName, int port, final int receiveBufferSize) throws IOException {
			socket = new DatagramSocket(port);
			socket.setBroadcast(true);
			final String ev = eventName.toLowerCase(BA.cul) + "_packetarrived";
			final DatagramSocket s = socket;
			Thread receiver = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!s.isClosed()) {
						DatagramPacket dp = new DatagramPacket(new byte[receiveBufferSize], receiveBufferSize);
						try {
							s.receive(dp);
						} catch (IOException e) {
							if (s.isClosed())
								return;
							BA.Log(String.valueOf(e));
							continue;
						}
						UDPPacket p = new UDPPacket();
						p.packet = new DatagramPacket(Arrays.copyOf(dp.getData(), dp.getLength()), dp.getLength(), dp.getAddress(), dp.getPort());
						ba.raiseEventFromDifferentThread(UDPSocket.this, null, 0, ev, false, new Object[] { p });
					}
				}
			}, "UDPSocket receive");
			receiver.setDaemon(true);
			receiver.start();
		}

		/** Sends the packet in the background. */
		public void Send(final UDPPacket packet) {
			final DatagramSocket s = socket;
			sender.execute(new Runnable() {
				@Override
				public void run() {
					try {
						s.send(packet.packet);
					} catch (IOException e) {
						BA.Log(String.valueOf(e));
					}
				}
			});
		}

		public static class UDPPacket {
			DatagramPacket packet;

			public void Initialize(byte[] data, String host, int port) throws IOException {
				packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
			}

			public byte[] getData() {
				return packet.getData();
			}

			public int getOffset() {
				return packet.getOffset();
			}

			public int getLength() {
				return packet.getLength();
			}
		}
	}
}
