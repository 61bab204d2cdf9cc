/*
 * Holds an isExchange flag, a long userRate and a list of VmTicket entries, each with rate, ticket
 * and gold numbers plus a String ticketId.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class VmTickets extends BaseVm {
    public boolean isExchange;
    public long userRate;
    public List<VmTicket> ticketList;

    public static class VmTicket extends BaseVm {
        public int rateNum;
        public String ticketId;
        public int ticketNum;
        public int goldNum;
    }
}
