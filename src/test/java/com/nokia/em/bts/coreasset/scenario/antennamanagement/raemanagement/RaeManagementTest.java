/*
 * Tests the RAE scenarios: two read scenarios that hand their listeners collections taken from the
 * BTS's answer message, a configuration whose cell is wrapped in whitespace text nodes, and three
 * cell-writing scenarios whose requests must carry the given cell, option and values as the very
 * same objects.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.AssetFlags;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.message.RaeCellRequest;
import com.nokia.em.bts.coreasset.message.RaeConfigRequest;
import com.nokia.em.bts.coreasset.message.RaeSetsRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

public class RaeManagementTest extends StandInFixture {

	/**
	 * One cell shared by all the cell scenarios; the answers compare with ==, so each request must
	 * carry this object itself.
	 */
	private final AntennaCell cell = new AntennaCell();

	@Test
	public void readScenariosReportWhatTheBtsSent() throws Exception {
		// One empty element backs both the configuration and the sets answers; read from it they
		// give empty lists and an empty map, as the expected texts show.
		Element node = Calls.element(1, null);
		AntennaConfigMessage[] config = new AntennaConfigMessage[1];
		bts.answer(RaeConfigRequest.class,
				r -> r.getIndex() == 2 ? config[0] = new AntennaConfigMessage(r.getScenarioId(), node) : null);
		RaeParameter parameter = calls.of(RaeParameter.class);
		assertEquals("configurationReceived[[], []]", run(factory.createRaeIndexed(parameter, 2)));
		// Arguments 0 and 1 are the two arguments of configurationReceived, which must be the
		// exact collections the message returns.
		assertSame(config[0].getAntennaUnits(), calls.arguments.get(0));
		assertSame(config[0].getCells(), calls.arguments.get(1));

		AntennaSetMessage[] sets = new AntennaSetMessage[1];
		bts.answer(RaeSetsRequest.class,
				r -> r.getIndex() == 3 ? sets[0] = new AntennaSetMessage(r.getScenarioId(), node) : null);
		RaeIndexParams index = calls.of(RaeIndexParams.class);
		assertEquals("setsReceived[{}]", run(factory.createRaeByIndex(index, 3)));
		// setsReceived's map is the third recorded argument, after the two of
		// configurationReceived.
		assertSame(sets[0].getSetsByIndex(), calls.arguments.get(2));

		// an answer other than the sets is no answer
		check(RaeSetsRequest.class, r -> ok(r), factory.createRaeByIndex(index, 3), "onError[28]");
		check(RaeConfigRequest.class, timedOut(), factory.createRaeIndexed(parameter, 2), "onError[28]");
	}

	@Test
	public void cellOfFormattedXmlRead() throws Exception {
		// configuration > part > cell > field "3", with the line breaks of formatted XML around the cell's field
		Element node = Calls.element(4, "3");
		// The root's first child is the part, and the part's first child is the cell holding the
		// text field.
		Node cell = node.getFirstChild().getFirstChild();
		// Text nodes go in before and after the field, so the cell's first and last children are
		// whitespace rather than the field.
		cell.insertBefore(node.getOwnerDocument().createTextNode("\n  "), cell.getFirstChild());
		cell.appendChild(node.getOwnerDocument().createTextNode("\n"));
		bts.answer(RaeConfigRequest.class, r -> new AntennaConfigMessage(r.getScenarioId(), node));
		// with the tag names empty, only the control flag leads the part to the cells
		AssetFlags.controlFlag = true;
		// finally resets the static flag, so other tests run without it even if this run fails.
		try {
			assertTrue(run(factory.createRaeIndexed(calls.of(RaeParameter.class), 2)).startsWith("configurationReceived"));
		} finally {
			AssetFlags.controlFlag = false;
		}
		// The second argument of configurationReceived is the cell list, which holds the one cell
		// here.
		assertEquals(1, ((List<?>) calls.arguments.get(1)).size());
	}

	@Test
	public void cellScenariosSendTheCellAndReportTheBtsAnswer() throws Exception {
		RaeValue first = new RaeValue("1");
		RaeValue second = new RaeValue("2");
		RaeCellParams cellListener = calls.of(RaeCellParams.class);
		// A null option shows that the plain cell scenario sends no option.
		check(RaeCellRequest.class, r -> r.getIndex() == 4 && r.getCell() == cell && r.getOption() == null ? ok(r) : null,
				factory.createRaeCell(cellListener, 4, cell), "onSuccess");
		check(RaeCellRequest.class, r -> r.getCell() == cell && r.getOption() == RaeOption.REMOVE ? ok(r) : null,
				factory.createRaeCellOption(calls.of(RaeOptionParams.class), 4, cell, RaeOption.REMOVE), "onSuccess");
		check(RaeCellRequest.class, r -> r.getFirst() == first && r.getSecond() == second ? ok(r) : null,
				factory.createRaeCellValues(calls.of(RaeValueParams.class), 4, cell, first, second), "onSuccess");
		// An error code from the BTS reaches the cell listener unchanged.
		check(RaeCellRequest.class, error(9), factory.createRaeCell(cellListener, 4, cell), "onError[9]");
	}
}
