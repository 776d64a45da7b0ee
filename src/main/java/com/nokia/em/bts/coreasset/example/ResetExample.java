/*
 * Connects CoreAssetFactory's connection to a BtsStandIn and registers its reply before the
 * scenario starts. The ResultHandler calls are collected in a queue. The program then prints the
 * first call and the BTS id of the recorded request.
 */
package com.nokia.em.bts.coreasset.example;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.standin.BtsStandIn;

/**
 * The library's start, as a caller uses it: resets the BTS of the id given first on the command line, with the
 * BTS stand-in answering the reset request with the error code given second, and prints what the scenario's
 * listener received.
 */
public final class ResetExample {

    private ResetExample() {
    }

    public static void main(final String[] args) throws InterruptedException {
        // Both arguments must be integers; a missing or non-numeric one throws before anything
        // connects.
        final int btsId = Integer.parseInt(args[0]);
        final int answerCode = Integer.parseInt(args[1]);

        final BtsConnection connection = CoreAssetFactory.createConnection();
        final BtsStandIn bts = new BtsStandIn();
        bts.connect(connection);
        // Registered before start, so the reset request is answered at once with an ErrorMessage
        // carrying the request's scenario id and the given code.
        bts.answer(BtsResetRequest.class, request -> new ErrorMessage(request.getScenarioId(), answerCode));

        // The blocking queue hands the callbacks to main whichever thread calls them.
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final ScenarioFactory factory = CoreAssetFactory.getScenario(connection);
        factory.createBtsIndexed(new ResultHandler() {
            @Override
            public void reportStatus(final int status) {
                received.add("reportStatus(" + status + ")");
            }

            @Override
            public void onSuccess() {
                received.add("onSuccess()");
            }

            @Override
            public void onError(final int code) {
                received.add("onError(" + code + ")");
            }
        }, btsId).start();

        // Prints only the first callback, or null if none arrived within 10 seconds.
        System.out.println(received.poll(10, TimeUnit.SECONDS));
        // Throws if no request was recorded, and ClassCastException if the first recorded message
        // is of another type.
        final BtsResetRequest request = (BtsResetRequest) bts.getReceived().get(0);
        System.out.println("request for BTS " + request.getBtsId());
    }
}
