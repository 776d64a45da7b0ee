package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.TestListRequest;
import com.nokia.em.bts.coreasset.message.TestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/** The query of the tests the BTS can run (createTestRequest, BtsQueryScenario). */
public class BtsQueryScenarioTest extends BtsStandInTestBase {

	private final BtsTestRequest listener = recorder(BtsTestRequest.class);

	private Scenario query() {
		return factory().createTestRequest(listener);
	}

	@Test
	public void testListOfTheBtsReachesTheListener() throws Exception {
		// the parser's tag names are empty, so the list read from the answer has no test
		bts.answer(TestListRequest.class, request -> {
			try {
				return new TestMessage(request.getScenarioId(), xml("<tests><test/></tests>"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		query().start();
		assertEquals("testsReceived[[]]", next());
	}

	@Test
	public void refusedFailedUnansweredAndSnapshotQueriesAreReported() throws Exception {
		bts.answer(TestListRequest.class, request -> new RejectMessage(request.getScenarioId()));
		query().start();
		assertEquals("requestFailed[68]", next());
		bts.answer(TestListRequest.class, request -> new ErrorMessage(request.getScenarioId(), 5));
		query().start();
		assertEquals("requestFailed[28]", next());
		bts.answerTimeout(TestListRequest.class);
		query().start();
		assertEquals("requestFailed[68]", next());
		assertEquals("requestFailed[85]", startInSnapshotMode(query()));
	}
}
