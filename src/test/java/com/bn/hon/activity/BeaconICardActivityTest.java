package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListView;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

public class BeaconICardActivityTest extends ClockIn {

	/** An iBeacon advertisement: flags AD, then Apple's manufacturer data with the UUID, major, minor, power. */
	private static byte[] iBeacon(String uuid) {
		UUID u = UUID.fromString(uuid);
		return ByteBuffer.allocate(30).put(new byte[] { 2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15 })
				.putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
				.put(new byte[] { 0, 1, 0, 2, (byte) 0xC5 }).array();
	}

	private static String scanState(ShadowListView list, String beacon) {
		View row = list.findItemContainingText(beacon);
		return ((TextView) row.findViewById(R.id.tv_beacon_scanned)).getText().toString();
	}

	@Test
	public void scanFindsASeedBeaconAndClocksInOnIt() {
		loggedInAs("0922333444", "5678");
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BeaconICardActivity activity = Robolectric.setupActivity(BeaconICardActivity.class);
		afterBackgroundTasks();

		activity.findViewById(R.id.btn_icard_scan).performClick();
		shadowOf(bt).getSingleLeScanCallback().onLeScan(bt.getRemoteDevice("00:11:22:33:AA:BB"), -60,
				iBeacon("ef2bbd0e-32dd-4b18-ae6d-103b65724a3b"));
		ShadowListView list = shadowOf((ListView) activity.findViewById(R.id.lv_beaconlist));
		list.populateItems();
		assertEquals(string(R.string.beacon_scanned), scanState(list, "總公司大門"));
		assertEquals(string(R.string.beacon_unscanned), scanState(list, "板橋維修站"));

		list.clickFirstItemContainingText("總公司大門");
		submit(); // no flag chosen yet
		waitForToast(string(R.string.icard_nochose));
		assertTrue(flagDialog().isShowing());
		pick("上班");
		submit();
		waitForToast(string(R.string.icard_success));
	}

	/** Opens the screen with Bluetooth LE on or off. */
	private static BeaconICardActivity open(boolean bluetoothOn) {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BeaconICardActivity activity = Robolectric.setupActivity(BeaconICardActivity.class);
		afterBackgroundTasks();
		return activity;
	}

	/** A device that advertises: only a scan that is still running hears it. */
	private static void advertise(String address, byte[] record) {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(bt).getLeScanCallbacks())) {
			scan.onLeScan(bt.getRemoteDevice(address), -70, record);
		}
	}

	@Test
	public void scanGoesOnPastOtherDevicesToTheBeacon() {
		BeaconICardActivity activity = open(true);
		activity.findViewById(R.id.btn_icard_scan).performClick();
		Dialog scanning = ShadowDialog.getLatestDialog();
		advertise("00:11:22:33:AA:CC", new byte[] { 2, 1, 6 }); // a BLE device that is no beacon
		advertise("00:11:22:33:AA:BB", iBeacon("ef2bbd0e-32dd-4b18-ae6d-103b65724a3b"));
		ShadowListView list = shadowOf((ListView) activity.findViewById(R.id.lv_beaconlist));
		list.populateItems();
		assertEquals(string(R.string.beacon_scanned), scanState(list, "總公司大門"));
		assertFalse(scanning.isShowing());
	}

	@Test
	public void scanDialogEndsWithBluetoothOffOrNoBeaconInRange() {
		BeaconICardActivity activity = open(false);
		activity.findViewById(R.id.btn_icard_scan).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity.findViewById(R.id.btn_icard_scan).performClick();
		Dialog scanning = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(scanning.isShowing());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
	}
}
