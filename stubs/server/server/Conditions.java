package server;

import java.util.ArrayList;
import java.util.List;

/**
 * SOAP u_tlcustrelinfocondiqry: the options of the query-condition screens (NormalOperCondiActivity
 * and the other condition screens): under "oper" the subordinates of the signed-in operator, those
 * whose chain of superiors reaches them, each as a record of id and name; under "depart" their departments.
 */
final class Conditions {
    private Conditions() {
    }

    static String condiQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<OfficeState.Operator> subordinates = new ArrayList<>();
        for (OfficeState.Operator op : state.operators.values()) {
            for (OfficeState.Operator up = state.operators.get(op.superior); up != null; up = state.operators.get(up.superior)) {
                if (up == user) {
                    subordinates.add(op);
                    break;
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        sb.append("<errorcode>0</errorcode><errordesc></errordesc><oper>");
        for (OfficeState.Operator op : subordinates) {
            // Two-character names are spaced out to line up with three-character ones; the screens strip the space on choosing.
            String name = op.name.length() == 2 ? op.name.charAt(0) + " " + op.name.charAt(1) : op.name;
            sb.append("<record><id>").append(op.id).append("</id><name>").append(name).append("</name></record>");
        }
        // under "depart" the operator's department and those below it (NotAtSceneQryActivity's department picker)
        sb.append("</oper><depart>");
        for (OfficeState.Department d : state.subtree(user.department)) {
            sb.append("<record><id>").append(d.id).append("</id><name>").append(d.name).append("</name></record>");
        }
        return sb.append("</depart></response>").toString();
    }
}
