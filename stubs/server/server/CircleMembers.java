package server;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a work circle (工作圈): SOAP doWCGroupModQryOne lists a circle's members (operid,
 * opername) under operlist; doWCGroupMod renames a circle (gname) and doWCGroupDel dissolves it, both
 * for its creator only; doWCUserToGroupAdd adds the operators of operidarr (comma-separated) to it,
 * for its creator; doWCUserToGroupDel takes operid out of it: a member leaving, or the creator
 * removing one. MyCircleDetailedActivity and CircleMemberAdapter take an answer containing "成功" as
 * success.
 */
final class CircleMembers {
    private CircleMembers() {
    }

    static String doWCGroupModQryOne(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        OfficeState.Circle circle = state.circles.get(request.get("wcgroupid"));
        if (circle == null || !circle.members.contains(user.id)) {
            return Lookups.xmlError("工作圈不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>")
                .append("<errorcode>0</errorcode><errordesc></errordesc><wcgroupid>").append(circle.id)
                .append("</wcgroupid><operlist>");
        for (String id : circle.members) {
            OfficeState.Operator op = state.operators.get(id);
            sb.append("<record><operid>").append(id).append("</operid><opername>")
                    .append(op == null ? "" : op.name).append("</opername></record>");
        }
        return sb.append("</operlist></response>").toString();
    }

    static String doWCGroupMod(OfficeState state, Request request) {
        OfficeState.Circle circle = ownCircle(state, request);
        if (circle == null) {
            return Lookups.xmlError("只有创建者可以修改");
        }
        String name = request.get("gname").trim();
        if (name.isEmpty()) {
            return Lookups.xmlError("名称不能为空");
        }
        circle.name = name;
        return Lookups.answer("0", "修改成功", "");
    }

    static String doWCGroupDel(OfficeState state, Request request) {
        OfficeState.Circle circle = ownCircle(state, request);
        if (circle == null) {
            return Lookups.xmlError("只有创建者可以解散");
        }
        state.circles.remove(circle.id);
        return Lookups.answer("0", "解散成功", "");
    }

    static String doWCUserToGroupAdd(OfficeState state, Request request) {
        OfficeState.Circle circle = ownCircle(state, request);
        if (circle == null) {
            return Lookups.xmlError("只有创建者可以添加成员");
        }
        List<String> added = new ArrayList<>();
        for (String id : request.get("operidarr").split(",")) {
            id = id.trim();
            if (!state.operators.containsKey(id)) {
                return Lookups.xmlError("人员不存在: " + id);
            }
            if (!circle.members.contains(id) && !added.contains(id)) {
                added.add(id);
            }
        }
        circle.members.addAll(added);
        return Lookups.answer("0", "添加成功", "");
    }

    static String doWCUserToGroupDel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        OfficeState.Circle circle = state.circles.get(request.get("wcgroupid"));
        String operid = request.get("operid");
        if (circle == null || !circle.members.contains(operid)) {
            return Lookups.xmlError("不是该工作圈成员");
        }
        if (!operid.equals(user.id) && !user.id.equals(circle.creator)) {
            return Lookups.xmlError("只有创建者可以删除成员");
        }
        if (operid.equals(circle.creator)) {
            return Lookups.xmlError("创建者不能退出，请解散该工作圈");
        }
        circle.members.remove(operid);
        return Lookups.answer("0", operid.equals(user.id) ? "退出成功" : "删除成功", "");
    }

    /** The circle named by wcgroupid when the signed-in user created it, else null. */
    private static OfficeState.Circle ownCircle(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        OfficeState.Circle circle = state.circles.get(request.get("wcgroupid"));
        return user != null && circle != null && user.id.equals(circle.creator) ? circle : null;
    }
}
