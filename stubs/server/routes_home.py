"""Home tab paths: the member home page (banners, shortcuts, activities, check-in list, red-packet
tasks), the message centre and its read state, the four big-shot rankings, the personal point page
with daily sign-in, the red-packet (fortune cat) task list and claim, and the radar screen's order
cancel. Data: seed_home.json (homeBanners, homeLocal, homeActivities, memberMessages, memberStats,
adTasks, signIns); orders are DB["serviceOrders"] (routes_steward, the one order store), activities
joined are counted from DB["groupActivities"] (routes_neighbours)."""
import random
import time

from server import model_of, page_of, ROUTES, DB, OK, ApiError, E_PARAM, require, member_by_token, file_url

SIGN_POINT = 5
PROMO_URL = "promo_lottery.png"


def today():
    return time.strftime("%Y-%m-%d")


def stats(m):
    s = DB["memberStats"].setdefault(m["id"], {"shareCnt": 0, "helpPoint": 0})
    s["activityCnt"] = sum(1 for a in DB.get("groupActivities", [])
                           if any(x.get("memberId") == m["id"] for x in a["participants"]))
    return s


def unread(m):
    return [x for x in DB["memberMessages"] if x["memberId"] == m["id"] and x["isRead"] == "F"]


def rank_row(m, rownum, metric, unit="分"):
    s = stats(m)
    return {"id": m["id"], "loginName": m["mobile"], "nickname": m.get("nickname", ""),
            "realname": m.get("realname", ""), "avatarPath": file_url(m.get("avatarFile")),
            "sex": m.get("sex", ""), "totalPoint": str(m.get("totalPoint", "0")), "rownum": str(rownum),
            "cnt": str(s["shareCnt"]), "sum": str(s["activityCnt"]), "point": str(s["helpPoint"]),
            "dakaListRemark": "%s%s" % (metric(m), unit)}


METRICS = {
    "/daka/findDaKaList": ("邻友大咖排行榜", lambda m: int(m.get("totalPoint") or 0), "分"),
    "/ldd/index/shareStatistical": ("分享大咖", lambda m: stats(m)["shareCnt"], "次"),
    "/ldd/activity/getIntoAcitvityRanking": ("活动大咖", lambda m: stats(m)["activityCnt"], "次"),
    "/ldd/index/helpReviewStatistical": ("帮帮大咖", lambda m: stats(m)["helpPoint"], "分"),
}


def ranked(metric):
    """Members with a score above 0, best first (ties: the earlier member first)."""
    rows = [m for m in DB["members"] if metric(m) > 0]
    return sorted(rows, key=lambda m: (-metric(m), int(m["id"])))


def ranking(path):
    title, metric, unit = METRICS[path]

    def handler(p):
        me = member_by_token(p)
        order = ranked(metric)
        s = stats(me)
        row = next((i + 1 for i, m in enumerate(order) if m["id"] == me["id"]), 0)
        return OK, "成功", {
            "titleName": title, "rowNum": str(row), "avatarPath": file_url(me.get("avatarFile")),
            "nickname": me.get("nickname", ""), "realname": me.get("realname", ""), "loginName": me["mobile"],
            "sex": me.get("sex", ""), "grade": str(me.get("grade", "")), "totalPoint": str(me.get("totalPoint", "0")),
            "realnameStatus": "" if me.get("realname") else "N", "addrStatus": addr_status(me),
            "inviteCnt": str(s["shareCnt"]), "inCount": str(s["activityCnt"]), "helpPoint": str(s["helpPoint"]),
            "list": [rank_row(m, i + 1, metric, unit) for i, m in enumerate(page_of(p, order))]}
    return handler


def addr_status(m):
    return "T" if m.get("memberFamilyId") not in (None, "", "0") else "N"


def task_status(task, m):
    if m["id"] in task["takenBy"]:
        return "3"
    if task["endTime"] < time.time() * 1000:
        return "4"
    if len(task["takenBy"]) >= task["count"]:
        return "2"
    return "1"


def task_view(task, m):
    return {"id": task["id"], "adTitle": task["adTitle"], "adContent": task["adContent"],
            "adCompanyNameShow": task["adCompanyName"], "adPicPath0": file_url(task["picFile"]),
            "adTaskCount": str(task["count"] - len(task["takenBy"])), "adTaskStatus": task_status(task, m),
            "startTime": task["startTime"], "endTime": task["endTime"]}


# ---------------------------------------------------------------- home page

def member_home(p):
    me = member_by_token(p)
    count = int(model_of(p).get("adTaskCnt") or 1)
    tasks = [t for t in DB["adTasks"] if task_status(t, me) == "1"][:count]
    member = {k: me.get(k, "") for k in ("id", "memberFamilyId", "nickname", "realname", "mobile",
                                         "reviewStatus", "grade", "totalPoint", "invateCode")}
    member.update(loginName=me["mobile"], avatarPath=file_url(me.get("avatarFile")),
                  sysMsgCount=str(len(unread(me))), isMsg="1" if unread(me) else "0")
    daka = ranked(METRICS["/daka/findDaKaList"][1])[:8]
    activities = sorted(DB["homeActivities"], key=lambda a: -a["bgnTime"])
    return OK, "成功", {
        "member": member,
        "bannerList": [{"APP_MEMBER_HOME_SLIDER_PATH": file_url(b["picFile"]),
                        "url": file_url(b["page"]) if b.get("page") else b["url"]}
                       for b in DB["homeBanners"]],
        "activityList": [{"id": a["id"], "title": a["title"], "homepagePicPath": file_url(a["picFile"]),
                          "bgnTime": a["bgnTime"]} for a in activities],
        "dakaList": [rank_row(m, i + 1, METRICS["/daka/findDaKaList"][1]) for i, m in enumerate(daka)],
        "adTaskList": [task_view(t, me) for t in tasks],
        "localHomeList": DB["homeLocal"]}


# ---------------------------------------------------------------- messages

def msg_list(p):
    me = member_by_token(p)
    rows = sorted((x for x in DB["memberMessages"] if x["memberId"] == me["id"]), key=lambda x: -x["createTime"])
    return OK, "成功", {"msgMemberLogList": {"total": len(rows), "list": [
        {k: x[k] for k in ("id", "title", "msg", "createTime", "isRead")} for x in page_of(p, rows)]}}


def msg_read(p):
    me = member_by_token(p)
    mid = str(model_of(p).get("id") or "")
    msg = next((x for x in DB["memberMessages"] if x["id"] == mid and x["memberId"] == me["id"]), None)
    if msg is None:
        raise ApiError(E_PARAM, "消息不存在")
    msg["isRead"] = "T"
    return OK, "成功", {}


# ---------------------------------------------------------------- points page and sign-in

def get_point(p):
    me = member_by_token(p)
    order = ranked(METRICS["/daka/findDaKaList"][1])
    row = next((i + 1 for i, m in enumerate(order) if m["id"] == me["id"]), 0)
    return OK, "成功", {
        "signInStatus": "T" if DB["signIns"].get(me["id"]) == today() else "N",
        "addrStatus": addr_status(me), "promoUrl": file_url(PROMO_URL),
        "avatarPath": file_url(me.get("avatarFile")), "realname": me.get("realname", ""),
        "nickname": me.get("nickname", ""), "loginName": me["mobile"], "grade": str(me.get("grade", "")),
        "totalPoint": str(me.get("totalPoint", "0")), "dakaRow": str(row) if row else "",
        "rowNum": str(row) if row else "", "taskList": DB["pointTasks"]}


def member_sign(p):
    me = member_by_token(p)
    if DB["signIns"].get(me["id"]) == today():
        raise ApiError(E_PARAM, "今天已经签到过了")
    DB["signIns"][me["id"]] = today()
    me["totalPoint"] = str(int(me.get("totalPoint") or 0) + SIGN_POINT)
    return OK, "签到成功，经验值+%d" % SIGN_POINT, {"totalPoint": me["totalPoint"]}


# ---------------------------------------------------------------- red-packet tasks

def promote_tasks(p):
    me = member_by_token(p)
    mine = sorted((t for t in DB["adTasks"] if me["id"] in t["takenBy"]), key=lambda t: -t["takenBy"][me["id"]])
    return OK, "成功", {
        "adTaskList": [task_view(t, me) for t in DB["adTasks"] if task_status(t, me) == "1"],
        "adTaskLogList": {"total": len(mine), "list": [task_view(t, me) for t in page_of(p, mine)]},
        "adTaskEndList": [task_view(t, me) for t in DB["adTasks"] if task_status(t, me) in ("2", "4")]}


def ad_task_of(p):
    """The signed-in member and the ad task the request's model names."""
    me = member_by_token(p)
    tid = str(model_of(p).get("adTaskId") or "")
    task = next((t for t in DB["adTasks"] if t["id"] == tid), None)
    if task is None:
        raise ApiError(E_PARAM, "红包任务不存在")
    return me, task


def receive_task(p):
    me, task = ad_task_of(p)
    status = task_status(task, me)
    if status != "1":
        raise ApiError(E_PARAM, {"2": "红包已抢完", "3": "您已领取过该红包", "4": "红包活动已结束"}[status])
    amount = round(random.uniform(task["redMin"], task["redMax"]), 2)
    task["takenBy"][me["id"]] = int(time.time() * 1000)
    from routes_my import account  # the balance and income records the money screens read
    wallet = account(me["id"])
    wallet["amntRest"] = "%.2f" % (float(wallet["amntRest"]) + amount)
    wallet["adTaskLog"].insert(0, {"remark": "广告红包 " + task["adCompanyName"], "amnt": "%.2f" % amount,
                                   "createTime": int(time.time() * 1000)})
    return OK, "领取成功", {"adTask": {"adCompanyName": task["adCompanyName"], "redRange": "%.2f" % amount,
                                   "redRangeStr": "%.2f元" % amount}}


# ---------------------------------------------------------------- radar: cancel a new order

def cancel_or_new_order(p):
    me = member_by_token(p)
    m = model_of(p)
    oid, status = str(m.get("id") or ""), str(m.get("status") or "")
    if not oid or not status:
        raise ApiError(E_PARAM, "缺少订单信息")
    order = next((o for o in DB["serviceOrders"] if str(o.get("id")) == oid
                  and str(o.get("memberId")) == me["id"]), None)
    if order is None:
        raise ApiError(E_PARAM, "订单不存在")
    if m.get("currentReqorderStatus") and order.get("status") != m["currentReqorderStatus"]:
        raise ApiError(E_PARAM, "订单状态已变更，无法操作")
    order["status"] = status
    return OK, "成功", {}


ROUTES.update({
    "/ldd/index/memberhome": member_home,
    "/ldd/msg/msgmemberloglist": msg_list,
    "/ldd/msg/updatestatus": msg_read,
    "/daka/getPoint": get_point,
    "/ldd/home/membersign": member_sign,
    "/ldd/index/promotetasks": promote_tasks,
    "/ldd/index/receivetasks": receive_task,
    "/member/order/cancelOrNewOrder": cancel_or_new_order,
})
ROUTES.update({path: ranking(path) for path in METRICS})
