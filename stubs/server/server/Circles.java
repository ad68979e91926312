package server;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Work circles (工作圈): SOAP doWCGroupAdd creates one named gname whose members are operidarr
 * (operator ids, comma-separated, the creator first), answering its new wcgroupid; CreateCircleAc
 * takes an answer containing "成功" as success.
 */
final class Circles {
    private Circles() {
    }

    static String doWCGroupAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        OfficeState.Circle circle = new OfficeState.Circle();
        int last = 5000;
        for (String id : state.circles.keySet()) {
            last = Math.max(last, Integer.parseInt(id));
        }
        circle.id = String.valueOf(last + 1);
        circle.name = request.get("gname");
        circle.creator = user.id;
        circle.members = new ArrayList<>(Arrays.asList(request.get("operidarr").split(",")));
        state.circles.put(circle.id, circle);
        return Lookups.answer("0", "创建成功", "<wcgroupid>" + circle.id + "</wcgroupid>");
    }
}
