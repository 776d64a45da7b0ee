package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.message.RaeCellRequest;
import com.nokia.em.bts.coreasset.message.RaeConfigRequest;
import com.nokia.em.bts.coreasset.message.RaeSetsRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTestBase;

public class RaeManagementTest extends AntennaTestBase {

	private final AntennaCell cell = new AntennaCell();

	@Test
	public void readScenariosReportWhatTheBtsSent() throws Exception {
		Element node = Calls.element(1, null);
		AntennaConfigMessage[] config = new AntennaConfigMessage[1];
		bts.answer(RaeConfigRequest.class,
				r -> r.getIndex() == 2 ? config[0] = new AntennaConfigMessage(r.getScenarioId(), node) : null);
		factory.createRaeIndexed(recorder, 2).start();
		List<Object> call = recorder.next();
		assertEquals("configuration", call.get(0));
		assertSame(config[0].getAntennaUnits(), call.get(1));
		assertSame(config[0].getCells(), call.get(2));

		AntennaSetMessage[] sets = new AntennaSetMessage[1];
		bts.answer(RaeSetsRequest.class,
				r -> r.getIndex() == 3 ? sets[0] = new AntennaSetMessage(r.getScenarioId(), node) : null);
		factory.createRaeByIndex(recorder, 3).start();
		call = recorder.next();
		assertEquals("sets", call.get(0));
		assertSame(sets[0].getSetsByIndex(), call.get(1));

		// an answer other than the sets is no answer
		check(RaeSetsRequest.class, r -> ok(r), factory.createRaeByIndex(recorder, 3), "error", 28);
		check(RaeConfigRequest.class, timedOut(), factory.createRaeIndexed(recorder, 2), "error", 28);
	}

	@Test
	public void cellScenariosSendTheCellAndReportTheBtsAnswer() throws Exception {
		RaeValue first = new RaeValue("1");
		RaeValue second = new RaeValue("2");
		check(RaeCellRequest.class, r -> r.getIndex() == 4 && r.getCell() == cell && r.getOption() == null ? ok(r) : null,
				factory.createRaeCell(recorder, 4, cell), "success");
		check(RaeCellRequest.class, r -> r.getCell() == cell && r.getOption() == RaeOption.REMOVE ? ok(r) : null,
				factory.createRaeCellOption(recorder, 4, cell, RaeOption.REMOVE), "success");
		check(RaeCellRequest.class, r -> r.getFirst() == first && r.getSecond() == second ? ok(r) : null,
				factory.createRaeCellValues(recorder, 4, cell, first, second), "success");
		check(RaeCellRequest.class, error(9), factory.createRaeCell(recorder, 4, cell), "error", 9);
	}
}
