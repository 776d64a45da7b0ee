package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.TestListRequest;
import com.nokia.em.bts.coreasset.message.TestMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

/** The query of the tests the BTS can run (createTestRequest, BtsQueryScenario). */
public class BtsQueryScenarioTest extends StandInFixture {

	private final BtsTestRequest listener = calls.of(BtsTestRequest.class);

	private Scenario query() {
		return factory.createTestRequest(listener);
	}

	@Test
	public void testListOfTheBtsReachesTheListener() throws Exception {
		// the parser's tag names are empty, so the list read from the answer has no test
		answer(TestListRequest.class,
				request -> new TestMessage(request.getScenarioId(), Calls.element("<tests><test/></tests>")));
		// Started directly rather than through run, and the first call is read on the next line.
		query().start();
		assertEquals("testsReceived[[]]", calls.next());
	}

	@Test
	public void refusedFailedUnansweredAndSnapshotQueriesAreReported() throws Exception {
		bts.answer(TestListRequest.class, rejected());
		query().start();
		assertEquals("requestFailed[68]", calls.next());
		bts.answer(TestListRequest.class, error(5));
		query().start();
		assertEquals("requestFailed[28]", calls.next());
		bts.answerTimeout(TestListRequest.class);
		query().start();
		assertEquals("requestFailed[68]", calls.next());
		// The last query runs in snapshot mode and reports 85.
		assertEquals("requestFailed[85]", startInSnapshotMode(query()));
	}
}
