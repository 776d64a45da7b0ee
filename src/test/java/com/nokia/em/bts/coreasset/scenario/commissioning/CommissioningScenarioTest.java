package com.nokia.em.bts.coreasset.scenario.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.CommissioningRequestMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.standin.BtsStandIn;

public class CommissioningScenarioTest {

	private enum Kind {
		FINISHED, FAILED, FILE_FINISHED, FILE_PROGRESS, FILE_FAILED
	}

	private final BtsConnection connection = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = new BtsStandIn();
	private final BlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();
	private final CommissioningCallback callback = new CommissioningCallback() {
		@Override
		public void commissioningFinished() {
			calls.add(call(Kind.FINISHED));
		}

		@Override
		public void commissioningFailed(int errorCode) {
			calls.add(call(Kind.FAILED, errorCode));
		}

		@Override
		public void fileFinished(String fileName) {
			calls.add(call(Kind.FILE_FINISHED, fileName));
		}

		@Override
		public void fileProgress(String fileName) {
			calls.add(call(Kind.FILE_PROGRESS, fileName));
		}

		@Override
		public void fileFailed(String error, String fileName) {
			calls.add(call(Kind.FILE_FAILED, error, fileName));
		}
	};

	private static List<Object> call(Object... values) {
		return Arrays.asList(values);
	}

	@Before
	public void connect() {
		bts.connect(connection);
	}

	private Scenario create() {
		return CoreAssetFactory.getScenario(connection).createCommissioningScenario(callback);
	}

	private List<Object> next() throws InterruptedException {
		return calls.poll(5, TimeUnit.SECONDS);
	}

	private List<Object> run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return next();
	}

	@Test
	public void filesOfTheListAreFetchedAcknowledgedAndReported() throws Exception {
		String present = UUID.randomUUID().toString();
		String missing = UUID.randomUUID().toString();
		File file = new File(FileTransfer.btsFolder(), present);
		Files.write(file.toPath(), new byte[] { 1 });
		try {
			FileInfo first = new FileInfo(connection.getLocalIPAddress(), 21, null, null);
			first.setName(present);
			FileInfo second = new FileInfo();
			second.setName(missing);
			bts.answer(CommissioningRequestMessage.class, request -> {
				bts.send(new ErrorMessage(request.getScenarioId(), ErrorMessage.SUCCESS));
				return new FileListMessage(request.getScenarioId(), 5, List.of(first, second));
			});

			assertEquals(call(Kind.FILE_PROGRESS, present), run(create()));
			assertEquals(call(Kind.FILE_FINISHED, present), next());
			assertEquals(call(Kind.FILE_FAILED, String.valueOf(FileTransferException.NOT_FOUND), missing), next());
			assertEquals(call(Kind.FILE_FINISHED, missing), next());
			assertEquals(call(Kind.FINISHED), next());
		} finally {
			file.delete();
		}
		assertEquals(5, connection.getBTSId());
		assertEquals(connection.getLocalIPAddress(), ScenarioFactory2.getFileTransferSettings().getHost());
		assertEquals(3, bts.getReceived().size());
		assertArrayEquals(new Object[] { present }, ((FileAckMessage) bts.getReceived().get(1)).getNames().toArray());
		assertArrayEquals(new Object[] { missing }, ((FileAckMessage) bts.getReceived().get(2)).getNames().toArray());
	}

	@Test
	public void errorTimeoutEmptyListStopAndSnapshot() throws Exception {
		bts.answer(CommissioningRequestMessage.class, request -> new ErrorMessage(request.getScenarioId(), 7));
		assertEquals(call(Kind.FAILED, 7), run(create()));
		bts.answerTimeout(CommissioningRequestMessage.class);
		assertEquals(call(Kind.FAILED, 28), run(create()));
		bts.answer(CommissioningRequestMessage.class, request -> {
			bts.send(new ErrorMessage(request.getScenarioId(), ErrorMessage.SUCCESS));
			return new TimeoutMessage(request.getScenarioId());
		});
		assertEquals(call(Kind.FAILED, 28), run(create()));
		bts.answer(CommissioningRequestMessage.class,
				request -> new FileListMessage(request.getScenarioId(), 5, List.of()));
		assertEquals(call(Kind.FINISHED), run(create()));

		CountDownLatch sent = new CountDownLatch(1);
		bts.answer(CommissioningRequestMessage.class, request -> {
			sent.countDown();
			return null;
		});
		Scenario scenario = create();
		scenario.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		assertTrue(scenario.stop());
		assertEquals(call(Kind.FAILED, 28), next());

		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			assertEquals(call(Kind.FAILED, 85), run(create()));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
		assertEquals(5, bts.getReceived().size());
	}
}
