/*
 * Checks the BTS reset scenarios built by the factory: which BtsResetRequest or
 * ScenarioFlagRequest each factory method sends, and what the ResultHandler hears. The cases
 * covered are success, error, rejection, timeout and snapshot mode. The flag assignment sends its
 * request again after an error, so one test waits long enough for the second request.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ScenarioFlagRequest;
import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;

public class BtsResetScenarioTest extends StandInFixture {

	private final ResultHandler listener = calls.of(ResultHandler.class);

	/**
	 * Casts the message at that index, so it is only usable where every received message is a
	 * reset request.
	 */
	private BtsResetRequest received(int index) {
		return (BtsResetRequest) bts.getReceived().get(index);
	}

	@Test
	public void eachResetRequestIsSentAndItsSuccessReported() throws Exception {
		bts.answer(BtsResetRequest.class, request -> ok(request));
		assertEquals("onSuccess", run(factory.createBtsOnly(listener)));
		assertEquals("onSuccess", run(factory.createBtsIndexed(listener, 9)));
		assertEquals("onSuccess", run(factory.createBtsThreeFlagsInt(listener, false, true, false, 3)));

		// Without an index the BTS id is -1, and without flags the array is empty rather than
		// null.
		assertEquals(-1, received(0).getBtsId());
		assertEquals(0, received(0).getFlags().length);
		assertEquals(9, received(1).getBtsId());
		assertArrayEquals(new boolean[] { false, true, false }, received(2).getFlags());
		// The int argument of createBtsThreeFlagsInt arrives as the retry count, and the BTS id
		// stays -1.
		assertEquals(3, received(2).getRetries());
		assertEquals(-1, received(2).getBtsId());
	}

	@Test
	public void resetErrorRejectTimeoutAndSnapshot() throws Exception {
		bts.answer(BtsResetRequest.class, error(7));
		assertEquals("onError[7]", run(factory.createBtsOnly(listener)));
		bts.answer(BtsResetRequest.class, rejected());
		assertEquals("onError[68]", run(factory.createBtsIndexed(listener, 9)));
		bts.answerTimeout(BtsResetRequest.class);
		assertEquals("onError[28]", run(factory.createBtsThreeFlags(listener, true, true, true)));
		// With the snapshot mode property set, both scenarios report onError[85] and send nothing,
		// so the received count stays at the three sent before. The finally block clears the
		// property so later tests run outside snapshot mode.
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			assertEquals("onError[85]", run(factory.createBtsOnly(listener)));
			assertEquals("onError[85]", run(factory.assignBtsFlag(listener, Boolean.TRUE)));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
		assertEquals(3, bts.getReceived().size());
	}

	/** The first answer is an error: the request is sent again after the retry delay (10 s) and its success reported. */
	@Test
	public void resetRetrySendsAgainAfterAnError() throws Exception {
		AtomicInteger answers = new AtomicInteger();
		// The counter makes only the first answer an error; every later request gets SUCCESS.
		bts.answer(ScenarioFlagRequest.class, request -> new ErrorMessage(request.getScenarioId(),
				answers.getAndIncrement() == 0 ? 7 : ErrorMessage.SUCCESS));
		factory.assignBtsFlag(listener, Boolean.TRUE).start();
		// nextWithin gives the retry delay time to pass before onSuccess for the second answer
		// arrives.
		assertEquals("onSuccess", calls.nextWithin(20));
		assertEquals(2, bts.getReceived().size());
		for (Message request : bts.getReceived()) {
			assertEquals(Boolean.TRUE, ((ScenarioFlagRequest) request).getFlag());
		}
	}

	@Test
	public void resetRetryRejectAndTimeoutEndWithoutRetry() throws Exception {
		// Unlike an error, a rejection or a timeout ends the flag scenario at once: each sends a
		// single request, two in all.
		bts.answer(ScenarioFlagRequest.class, rejected());
		assertEquals("onError[68]", run(factory.assignBtsFlag(listener, Boolean.FALSE)));
		bts.answerTimeout(ScenarioFlagRequest.class);
		assertEquals("onError[28]", run(factory.assignBtsFlag(listener, Boolean.FALSE)));
		assertEquals(2, bts.getReceived().size());
	}
}
