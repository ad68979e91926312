package server;

import com.alibaba.fastjson.JSONObject;

/** Signing in: the form path http_login (HGZClient.login) and the single sign-on path (SSOClient.login). */
final class SignIn {
    private SignIn() {
    }

    /** userid (operator id or mobile number), pwd, access_token, version, imsi. */
    static OfficeServer.Answer httpLogin(OfficeState state, Request request) {
        OfficeState.Operator op = state.operator(request.get("userid"));
        if (op == null) {
            return error("1", "用户不存在");
        }
        if (!op.password.equals(request.get("pwd"))) {
            return error("2", "密码错误");
        }
        state.signedIn.put(op.id, request.get("access_token"));
        return OfficeServer.Answer.json(loginResult(state, op));
    }

    /** m=tsignlogin with appkey and sign (the app's secret); signs in the operator the app belongs to. */
    static OfficeServer.Answer clientOper(OfficeState state, Request request) {
        if (!"tsignlogin".equals(request.get("m"))) {
            return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
        for (Object o : state.apps) {
            JSONObject app = (JSONObject) o;
            if (app.getString("appkey").equals(request.get("appkey"))) {
                if (!app.getString("secret").equals(request.get("sign"))) {
                    return error("3", "签名错误");
                }
                OfficeState.Operator op = state.operators.get(app.getString("operator"));
                state.signedIn.put(op.id, "");
                return OfficeServer.Answer.json(loginResult(state, op));
            }
        }
        return error("4", "应用不存在");
    }

    /** The fields that HGZClient and SSOClient read from a successful sign-in. */
    private static JSONObject loginResult(OfficeState state, OfficeState.Operator op) {
        OfficeState.Operator superior = state.operators.get(op.superior);
        OfficeState.Department department = state.departments.get(op.department);
        JSONObject company = state.company;
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("operid", op.id);
        result.put("opername", op.name);
        result.put("mobileno", op.mobile);
        result.put("password", op.password);
        result.put("mobilepwd", op.password);
        result.put("opersex", op.sex);
        result.put("opersexname", state.sexName(op.sex));
        result.put("companyid", company.getString("id"));
        result.put("companyname", company.getString("name"));
        result.put("departid", department.id);
        result.put("departname", department.name);
        result.put("departflag", op.duty);
        result.put("departflagname", state.duties.get(op.duty));
        result.put("paroperid", superior == null ? "" : superior.id);
        result.put("paropername", superior == null ? "" : superior.name);
        result.put("parmobileno", superior == null ? "" : superior.mobile);
        result.put("activeposopen", company.getBooleanValue("activeposopen"));
        result.put("showmobileno", op.showmobileno);
        result.put("ecpopen", company.getString("ecpopen"));
        result.put("workcircleopen", company.getString("workcircleopen"));
        result.put("rightlist", company.getString("modules"));
        result.put("desktoplist", company.getString("modules"));
        result.put("hxserveraccount", op.hxserveraccount);
        return result;
    }

    static OfficeServer.Answer error(String code, String desc) {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", code);
        result.put("errordesc", desc);
        return OfficeServer.Answer.json(result);
    }
}
