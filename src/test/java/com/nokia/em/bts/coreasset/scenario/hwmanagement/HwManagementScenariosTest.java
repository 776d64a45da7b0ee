/*
 * Runs each hardware management scenario from the factory against the fixture's bts. Each test
 * gives the bts an answer, checks the callback the run reports and reads back the request at a
 * given index with received() to see what the factory arguments became. assertFailures supplies
 * the three failing answers, and startUnanswered followed by stop() shows what a stop before the
 * answer reports. Snapshot mode is checked for all scenarios at once, and nothing is then sent.
 * Static switches are restored in finally blocks.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.AssetStatusCodeMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusCodeReply;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.HwConfigMessage;
import com.nokia.em.bts.coreasset.message.HwConfigRequest;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.message.InputControlMessage;
import com.nokia.em.bts.coreasset.message.MessageConfig;
import com.nokia.em.bts.coreasset.message.ParameterizedScenarioMessage;
import com.nokia.em.bts.coreasset.message.RemoveHwMessage;
import com.nokia.em.bts.coreasset.message.ReplyMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.HwSimpleRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResponseMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.PeripheralKind;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.PeripheralMode;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.HwManagementEvent;
import com.nokia.em.bts.rp.master.message.HwManagementRequest;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

/** The HW management scenarios, as a caller runs them from the scenario factory. */
public class HwManagementScenariosTest extends StandInFixture {

	/**
	 * The result type is chosen by the caller, so the unchecked cast only fails where the message
	 * is assigned to a wrong type.
	 */
	private <T extends Message> T received(int index) {
		@SuppressWarnings("unchecked")
		T message = (T) bts.getReceived().get(index);
		return message;
	}

	@Test
	public void controlSetsInputOrOutputPort() throws Exception {
		HwParameter port = calls.of(HwParameter.class);
		// Status 34 in the reply makes the input control report onSuccess.
		answer(InputControlMessage.class, r -> new AssetStatusCodeReply(r.getScenarioId(), 34));
		assertEquals("onSuccess", run(factory.createHwPeripheral(port, PeripheralMode.INPUT, 3, 5, PeripheralKind.ON_ENABLE)));
		InputControlMessage input = received(0);
		// INPUT with ON_ENABLE, channel 3 and slot 5 goes out as channel 3, code 48, slot 5; the
		// code comes from mode and kind, not from the numbers passed.
		assertEquals(Arrays.asList(3, 48, 5), Arrays.asList(input.getChannel(), input.getCode(), input.getSlot()));

		// OUTPUT is sent as a ReplyMessage, and a status other than success (31) is passed to
		// onStatus.
		answer(ReplyMessage.class, r -> new AssetStatusCodeMessage(r.getScenarioId(), 31));
		assertEquals("onStatus[31]", run(factory.createHwPeripheral(port, PeripheralMode.OUTPUT, 3, 5, PeripheralKind.ON_DISABLE)));
		// OUTPUT with ON_DISABLE gives code 45.
		assertEquals(45, this.<ReplyMessage>received(1).getCode());
	}

	@Test
	public void controlAnswerWithoutStatusWhileMatchingGoesOn() throws Exception {
		HwParameter port = calls.of(HwParameter.class);
		answer(InputControlMessage.class, r -> new AssetStatusCodeReply(r.getScenarioId(), Calls.element()));
		answer(ReplyMessage.class, r -> new AssetStatusCodeMessage(r.getScenarioId(), Calls.element()));
		// With continueMatching on, answers lacking the status element succeed for both modes; the
		// switch is static and reset in finally.
		MessageConfig.continueMatching = true;
		try {
			assertEquals("onSuccess", run(factory.createHwPeripheral(port, PeripheralMode.INPUT, 3, 5, PeripheralKind.ON_ENABLE)));
			assertEquals("onSuccess", run(factory.createHwPeripheral(port, PeripheralMode.OUTPUT, 3, 5, PeripheralKind.ON_ENABLE)));
		} finally {
			MessageConfig.continueMatching = false;
		}
	}

	@Test
	public void controlFailures() throws Exception {
		HwParameter port = calls.of(HwParameter.class);
		assertFailures(InputControlMessage.class,
				() -> factory.createHwPeripheral(port, PeripheralMode.INPUT, 3, 5, PeripheralKind.ON_DISABLE),
				"onStatus[28]", "onStatus[68]", "onStatus[28]");
		// A reply status of -1 is reported as 28.
		answer(InputControlMessage.class, r -> new AssetStatusCodeReply(r.getScenarioId(), -1));
		assertEquals("onStatus[28]", run(factory.createHwPeripheral(port, PeripheralMode.INPUT, 3, 5, PeripheralKind.ON_DISABLE)));

		Scenario scenario = factory.createHwPeripheral(port, PeripheralMode.INPUT, 3, 5, PeripheralKind.ON_DISABLE);
		startUnanswered(InputControlMessage.class, scenario);
		scenario.stop();
		// A stop before the answer reports 62.
		assertEquals("onStatus[62]", calls.next());
	}

	@Test
	public void interruptibleRestart() throws Exception {
		HwCheckParams callback = calls.of(HwCheckParams.class);
		bts.answer(ScenarioResetMessage.class, r -> ok(r));
		assertEquals("reportSuccess", run(factory.createHwManagement(callback, true)));
		// The boolean passed to createHwManagement becomes the request's restart flag.
		assertTrue(this.<ScenarioResetMessage>received(0).isRestart());
	}

	@Test
	public void interruptibleFailuresAndStop() throws Exception {
		HwCheckParams callback = calls.of(HwCheckParams.class);
		assertFailures(ScenarioResetMessage.class, () -> factory.createHwManagement(callback, false),
				"reportError[7]", "reportError[28]", "reportError[28]");
		Scenario scenario = factory.createHwManagement(callback, false);
		startUnanswered(ScenarioResetMessage.class, scenario);
		scenario.stop();
		// A stop before the answer reports nothing for this scenario.
		assertNull(calls.nothing());
	}

	@Test
	public void hardwareItemByIndexAddressOrName() throws Exception {
		HwManagementItem item = calls.of(HwManagementItem.class);
		bts.answer(HwManagementRequest.class, r -> ok(r));
		assertEquals("operationSucceeded", run(factory.createHwAnnotated(item, 4, "a")));
		// The label joins the index and the name: 4 and "a" give "4a".
		assertEquals("4a", this.<HwManagementRequest>received(0).getLabel());

		assertFailures(HwManagementRequest.class, () -> factory.createHwItemIndexed(item, 4),
				"operationFailed[7]", "operationFailed[68]", "operationFailed[28]");
	}

	@Test
	public void hwManagementOperation() throws Exception {
		ErrorReporter reporter = calls.of(ErrorReporter.class);
		ErrorReporter.ErrorType operation = new ErrorReporter.ErrorType("op");
		bts.answer(ScenarioStartMessage.class, r -> ok(r));
		assertEquals("reportSuccess", run(factory.createHwErrorReport(reporter, operation)));
		// The operation object is passed on as it is, so the request holds the same instance.
		assertSame(operation, this.<ScenarioStartMessage>received(0).getOperation());

		assertFailures(ScenarioStartMessage.class, () -> factory.createHwErrorReport(reporter, operation),
				"reportError[7]", "reportError[68]", "reportError[28]");
	}

	@Test
	public void hardwareManagementEventsUntilTheLast() throws Exception {
		HwNameParams callback = calls.of(HwNameParams.class);
		HwManagementEvent[] events = new HwManagementEvent[2];
		// The events are kept in an array so the test can compare them with the callbacks. The one
		// with false is sent first and the one with true is returned last; both are reported.
		answer(HwManagementRequest.class, r -> {
			events[0] = new HwManagementEvent(r.getScenarioId(), false);
			events[1] = new HwManagementEvent(r.getScenarioId(), true);
			bts.send(events[0]);
			return events[1];
		});
		String first = run(factory.createHwNamed(callback, "label"));
		assertEquals(Arrays.asList("onEvent[" + events[0] + "]", "onEvent[" + events[1] + "]"),
				Arrays.asList(first, calls.next()));
		assertEquals("label", this.<HwManagementRequest>received(0).getLabel());
		// The request's target is the device type of the factory that built the scenario.
		assertEquals(((ScenarioFactoryImpl) factory).getDeviceType(), received(0).getTarget());

		assertFailures(HwManagementRequest.class, () -> factory.createHwNamed(callback, "label"),
				"onStatus[28]", "onStatus[68]", "onStatus[28]");
	}

	@Test
	public void hwActivationThenDeactivationOnStop() throws Exception {
		HwHandler handler = calls.of(HwHandler.class);
		bts.answer(CreateScenarioMessage.class, r -> ok(r));
		bts.answer(RemoveHwMessage.class, r -> ok(r));
		Scenario scenario = factory.createHwVersion(handler, 9);
		// Activation is reported with the site id; stop() then sends RemoveHwMessage for the same
		// scenario id and reports deactivated.
		assertEquals("activated[9]", run(scenario));
		scenario.stop();
		assertEquals("deactivated[9]", calls.next());
		assertEquals(9, this.<CreateScenarioMessage>received(0).getSiteId());
		assertEquals(received(0).getScenarioId(), this.<RemoveHwMessage>received(1).getScenarioId());
	}

	@Test
	public void hwActivationAndDeactivationFailures() throws Exception {
		HwHandler handler = calls.of(HwHandler.class);
		assertFailures(CreateScenarioMessage.class, () -> factory.createHwVersion(handler, 9),
				"activationFailed[9, 7]", "activationFailed[9, 68]", "activationFailed[9, 28]");
		bts.answer(CreateScenarioMessage.class, r -> ok(r));
		// Activation succeeds; the removal sent by stop() gets error 7, so only
		// deactivationFailed[9, 7] follows.
		bts.answer(RemoveHwMessage.class, error(7));
		Scenario scenario = factory.createHwVersion(handler, 9);
		assertEquals("activated[9]", run(scenario));
		scenario.stop();
		assertEquals("deactivationFailed[9, 7]", calls.next());
		assertNull(calls.nothing());
	}

	@Test
	public void parameterAcceptedThenItsResult() throws Exception {
		ConfigHandler handler = calls.of(ConfigHandler.class);
		answer(ParameterizedScenarioMessage.class, r -> {
			bts.send(ok(r));
			return new ResultMessage(r.getScenarioId(), ErrorMessage.SUCCESS);
		});
		// The ok answer gives parameterAccepted; the ResultMessage with SUCCESS sent after it
		// gives parameterFinished.
		assertEquals("parameterAccepted[2, p]", run(factory.createHwConfig(handler, 2, "p", ConfigOption.ENABLE)));
		assertEquals("parameterFinished[2, p]", calls.next());
		ParameterizedScenarioMessage request = received(0);
		assertEquals(Arrays.asList(2, "p", ConfigOption.ENABLE),
				Arrays.asList(request.getSiteId(), request.getParameter(), request.getOption()));
	}

	@Test
	public void parameterFailures() throws Exception {
		ConfigHandler handler = calls.of(ConfigHandler.class);
		assertFailures(ParameterizedScenarioMessage.class, () -> factory.createHwConfig(handler, 2, "p", ConfigOption.DISABLE),
				"parameterFailed[2, p, 7]", "parameterFailed[2, p, 68]", "parameterFailed[2, p, 28]");
		// Accepted first; a TimeoutMessage then ends the run with parameterFailed and 28.
		answer(ParameterizedScenarioMessage.class, r -> {
			bts.send(ok(r));
			return new TimeoutMessage(r.getScenarioId());
		});
		assertEquals("parameterAccepted[2, p]", run(factory.createHwConfig(handler, 2, "p", ConfigOption.DISABLE)));
		assertEquals("parameterFailed[2, p, 28]", calls.next());

		// stopped before the answer, and after the acceptance
		Scenario scenario = factory.createHwConfig(handler, 2, "p", ConfigOption.DISABLE);
		startUnanswered(ParameterizedScenarioMessage.class, scenario);
		scenario.stop();
		assertEquals("parameterFailed[2, p, 62]", calls.next());
		// The ok is sent but the handler returns null, so the parameter is accepted and never
		// finished; the stop below then reports 62.
		answer(ParameterizedScenarioMessage.class, r -> {
			bts.send(ok(r));
			return null;
		});
		scenario = factory.createHwConfig(handler, 2, "p", ConfigOption.DISABLE);
		assertEquals("parameterAccepted[2, p]", run(scenario));
		scenario.stop();
		assertEquals("parameterFailed[2, p, 62]", calls.next());
		assertNull(calls.nothing());
	}

	@Test
	public void simpleRequestTimeoutAndStop() throws Exception {
		ScenarioHandler handler = calls.of(ScenarioHandler.class);
		Node body = Calls.element();
		answer(HwSimpleRequest.class, r -> new ScenarioResponseMessage(r.getScenarioId(), body));
		// the status read from an answer without the status element is -1
		assertEquals("failed[-1]", run(factory.createHwScenario(handler)));
		bts.answerTimeout(HwSimpleRequest.class);
		// With the request left unanswered, the status is 28.
		assertEquals("failed[28]", run(factory.createHwScenario(handler)));

		Scenario scenario = factory.createHwScenario(handler);
		startUnanswered(HwSimpleRequest.class, scenario);
		scenario.stop();
		// A stop before the answer reports 62.
		assertEquals("failed[62]", calls.next());
	}

	@Test
	public void startWithArgument() throws Exception {
		ScenarioCallback callback = calls.of(ScenarioCallback.class);
		bts.answer(HwRequestMessage.class, r -> ok(r));
		assertEquals("succeeded", run(factory.createHwCallbackFlag(callback, true, "arg")));
		HwRequestMessage request = received(0);
		// The auto-release flag and the argument go into the request as passed.
		assertEquals(Arrays.asList(true, "arg"), Arrays.asList(request.isAutoRelease(), request.getArgument()));
	}

	@Test
	public void startFailuresAndStop() throws Exception {
		ScenarioCallback callback = calls.of(ScenarioCallback.class);
		assertFailures(HwRequestMessage.class, () -> factory.createHwCallbackFlag(callback, false, "arg"),
				"failed[7]", "failed[68]", "failed[28]");
		Scenario scenario = factory.createHwCallbackFlag(callback, false, "arg");
		startUnanswered(HwRequestMessage.class, scenario);
		scenario.stop();
		// A stop before the answer reports nothing for this scenario.
		assertNull(calls.nothing());
	}

	@Test
	public void configuration() throws Exception {
		ResultHandler handler = calls.of(ResultHandler.class);
		ConfigParams params = new ConfigParams();
		bts.answer(ConfigRequest.class, r -> ok(r));
		assertEquals("operationSucceeded", run(factory.createHwConfigResult(handler, params)));
		// The params object reaches the request as the same instance.
		assertSame(params, this.<ConfigRequest>received(0).getParams());

		assertFailures(ConfigRequest.class, () -> factory.createHwConfigResult(handler, params),
				"operationFailed[7]", "operationFailed[68]", "operationFailed[28]");
	}

	@Test
	public void statusReadsTheHwConfiguration() throws Exception {
		HwStatusParams listener = calls.of(HwStatusParams.class);
		Node body = Calls.element();
		HwConfigMessage[] answer = new HwConfigMessage[1];
		// The built answer is kept so the reported configuration can be compared with its
		// getHwConfig().
		answer(HwConfigRequest.class, r -> answer[0] = new HwConfigMessage(r.getScenarioId(), body));
		String call = run(factory.createHwStatus(listener));
		assertEquals("onHwConfig[" + answer[0].getHwConfig() + "]", call);

		assertFailures(HwConfigRequest.class, () -> factory.createHwStatus(listener),
				"onStatus[28]", "onStatus[68]", "onStatus[28]");
	}

	@Test
	public void queryWithFlags() throws Exception {
		ScenarioWaiter waiter = calls.of(ScenarioWaiter.class);
		bts.answer(ScenarioConfigMessage.class, r -> ok(r));
		// run returns requestSent first; succeeded follows once the ok arrives.
		assertEquals("requestSent", run(factory.createHwWaiterFlags(waiter, true, false, true)));
		assertEquals("succeeded", calls.next());
		ScenarioConfigMessage request = received(0);
		// The three flags are carried in the order given to createHwWaiterFlags.
		assertEquals(Arrays.asList(true, false, true), Arrays.asList(request.isConfigFlag(), request.isFlagC(), request.isFlagD()));
	}

	@Test
	public void queryFailures() throws Exception {
		ScenarioWaiter waiter = calls.of(ScenarioWaiter.class);
		bts.answer(ScenarioConfigMessage.class, error(7));
		// requestSent is reported before the failure, whatever the answer.
		assertEquals(Arrays.asList("requestSent", "failed[7]"),
				Arrays.asList(run(factory.createHwWaiter(waiter)), calls.next()));
		bts.answer(ScenarioConfigMessage.class, rejected());
		assertEquals(Arrays.asList("requestSent", "failed[68]"),
				Arrays.asList(run(factory.createHwWaiter(waiter)), calls.next()));
		bts.answerTimeout(ScenarioConfigMessage.class);
		assertEquals(Arrays.asList("requestSent", "failed[28]"),
				Arrays.asList(run(factory.createHwWaiter(waiter)), calls.next()));
	}

	@Test
	public void snapshotModeReportsNoBts() throws Exception {
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, "true");
		try {
			// One of each scenario. In snapshot mode each reports its own failure callback with
			// 85, and activation also carries the site id 9.
			List<Scenario> scenarios = Arrays.asList(
					factory.createHwPeripheral(calls.of(HwParameter.class), PeripheralMode.INPUT, 3, 5, PeripheralKind.ON_ENABLE),
					factory.createHwManagement(calls.of(HwCheckParams.class), true),
					factory.createHwItemIndexed(calls.of(HwManagementItem.class), 4),
					factory.createHwErrorReport(calls.of(ErrorReporter.class), new ErrorReporter.ErrorType("op")),
					factory.createHwNamed(calls.of(HwNameParams.class), "label"),
					factory.createHwVersion(calls.of(HwHandler.class), 9),
					factory.createHwScenario(calls.of(ScenarioHandler.class)),
					factory.createHwCallbackFlag(calls.of(ScenarioCallback.class), true, "arg"),
					factory.createHwConfigResult(calls.of(ResultHandler.class), new ConfigParams()),
					factory.createHwStatus(calls.of(HwStatusParams.class)),
					factory.createHwWaiter(calls.of(ScenarioWaiter.class)));
			StringBuilder reported = new StringBuilder();
			for (Scenario scenario : scenarios) {
				reported.append(run(scenario)).append(';');
			}
			assertEquals("onStatus[85];reportError[85];operationFailed[85];reportError[85];onStatus[85];"
					+ "activationFailed[9, 85];failed[85];failed[85];operationFailed[85];onStatus[85];failed[85];",
					reported.toString());
			// No scenario sends anything to the bts in snapshot mode.
			assertTrue(bts.getReceived().isEmpty());
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
	}
}
