/*
 * Part of the set-top box stand-in (see BoxStandIn): the MMK box's mDNS announcement, which the
 * FFK version's device search (MdnsSearchManager) browses for: the service type
 * "_easycontrol._udp.local." at the easybus port, named after the box, with the TXT fields the
 * phone reads (deviceid, the box's MAC; devtype, mmk, mirror). It runs on the served JmDNS bound
 * to 127.0.0.1, so it joins the mDNS group and answers on the loopback interface alone. JmDNS
 * takes some seconds to probe and announce, so that happens on a thread of its own; stopping the
 * box waits for it and for the goodbye.
 */
package com.belnelia.stub.box;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

final class MdnsAnnouncer {

    static final String TYPE = "_easycontrol._udp.local.";
    static final String NAME = "Belnelia Box";
    static final String MAC = "02:00:00:00:00:01";

    private final CommandLog log;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private JmDNS jmdns;

    MdnsAnnouncer(CommandLog log) {
        this.log = log;
    }

    void start() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> txt = new HashMap<String, String>();
                txt.put("deviceid", MAC);
                txt.put("devtype", "mmkbox");
                txt.put("mmk", "1");
                txt.put("mirror", "1");
                try {
                    jmdns = JmDNS.create(InetAddress.getByName(BoxStandIn.HOST), "belnelia-box");
                    jmdns.registerService(ServiceInfo.create(TYPE, NAME, Easybus.PORT, 0, 0, txt));
                    log.add("box", "mdns-announced", "type", TYPE, "name", NAME);
                } catch (IOException e) {
                    log.add("box", "mdns-failed", "error", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Says goodbye and closes, after the announcement if that is still running, and waits for
     * both: a goodbye that came after the next box's announcement would take that box, with the
     * same MAC and address, off the phone's list.
     */
    void stop() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                BoxStandIn.closeQuietly(jmdns);
            }
        });
        worker.shutdown();
        try {
            worker.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
