"""Neighbours paths: advice to a group's managers (managers of a group, post with pictures, lists
filtered by group, author, manager and status, the manager's reply), the write-off list of an
activity's participants and the write-off itself, complaints about an order, the members and managers
of a group (the IM room of that jid or room id, routes_im), leaving a group, the occupation groups
still open to join; group activities: lists (a group's, all groups', the city's, mine created or
joined, paged), detail, create/edit, join (online fees stay unpaid: joining waits for the payment),
the WeChat pay request of an online fee, exit, cancel, picture upload and the sign-in code; a member's
system messages of a type and marking one read. Data: seed_neighbours.json (attrManagers, suggestions, groupActivities, complaints,
systemMessages)."""
import time
from decimal import Decimal

from routes_chat import group_view, joined as in_group
from routes_home import msg_read as home_message_read
from routes_im import im_data
from routes_steward import wechat_request
from server import model_of, page_of, ROUTES, DB, OK, ApiError, E_PARAM, FILES, require, member_by_token, file_url


def now_ms():
    return int(time.time() * 1000)


def manager_view(a):
    return {"managerMemberId": a["managerMemberId"], "nickName": a["nickName"], "position": a["position"],
            "criterion": a.get("criterion", ""), "avatarPath": file_url(a.get("avatarFile"))}


def find_attr_managers(p):
    """The managers of a group (its jid or room id); type MANAGER when the member is one of them."""
    member = member_by_token(p)
    keys = group_keys(str(model_of(p).get("easemobGroupId") or ""))
    managers = [a for a in DB["attrManagers"] if a["easemobGroupId"] in keys]
    return OK, "成功", {"imAttrMemberManagerList": [manager_view(a) for a in managers],
                      "type": "MANAGER" if any(a["managerMemberId"] == member["id"] for a in managers) else "MEMBER",
                      "attrId": managers[0]["attrId"] if managers else ""}


def sub_suggestion(p):
    member = member_by_token(p)
    m = model_of(p)
    title, content = str(m.get("title") or "").strip(), str(m.get("content") or "").strip()
    if not title or not content:
        raise ApiError(E_PARAM, "标题和内容不能为空")
    manager = str(m.get("managerMemberId") or "")
    if not any(a["managerMemberId"] == manager for a in DB["attrManagers"]):
        raise ApiError(E_PARAM, "请选择办事员")
    s = {"id": str(len(DB["suggestions"]) + 1), "attrId": str(m.get("attrId") or ""), "memberId": member["id"],
         "managerMemberId": manager, "title": title, "content": content, "status": "UNPOST",
         "updateTime": str(now_ms()), "replies": []}
    for i in range(4):
        s["picPath%d" % i] = str(m.get("picPath%d" % i) or "")
    DB["suggestions"].append(s)
    return OK, "提交成功", {"id": s["id"]}


def suggestion_view(s):
    v = {k: s[k] for k in ("id", "title", "content", "status", "updateTime", "picPath0", "picPath1",
                           "picPath2", "picPath3")}
    v["imAttrItemMsgList"] = list(reversed(s["replies"]))
    return v


def suggestion_list(p):
    member_by_token(p)
    m = model_of(p)
    rows = [s for s in DB["suggestions"] if all(not m.get(k) or s[k] == str(m[k])
                                                for k in ("attrId", "memberId", "managerMemberId", "status"))]
    rows.sort(key=lambda s: -int(s["updateTime"]))
    return OK, "成功", {"attrSuggestionList": [suggestion_view(s) for s in page_of(p, rows)]}


def post_suggestion(p):
    member = member_by_token(p)
    m = model_of(p)
    post = str(m.get("post") or "").strip()
    if not post:
        raise ApiError(E_PARAM, "请输入回复内容")
    s = next((s for s in DB["suggestions"] if s["id"] == str(m.get("attrItemId") or "")), None)
    if s is None:
        raise ApiError(E_PARAM, "建议不存在")
    if s["managerMemberId"] != member["id"]:
        raise ApiError(E_PARAM, "只有收到建议的办事员可以回复")
    s["replies"].append({"nickName": member.get("nickname", ""), "avatarPath": file_url(member.get("avatarFile")),
                         "post": post, "updateTime": now_ms()})
    s["status"] = "POST"
    s["updateTime"] = str(now_ms())
    return OK, "回复成功", {}


def upload_file(p):
    member_by_token(p)
    path, = require(p, "file")
    return OK, "上传成功", {"path": path}


def remove_file(p):
    name = str(p.get("fileName") or p.get("fileUrl") or "").strip()
    if not name:
        raise ApiError(E_PARAM, "缺少参数 fileName")
    FILES.pop(name.rsplit("/", 1)[-1], None)
    return OK, "删除成功", {}


def activity_of(activity_id):
    a = next((a for a in DB["groupActivities"] if a["id"] == activity_id), None)
    if a is None:
        raise ApiError(E_PARAM, "活动不存在")
    return a


def parse_time(text):
    try:
        return int(time.mktime(time.strptime(str(text), "%Y-%m-%d %H:%M:%S")) * 1000)
    except ValueError:
        raise ApiError(E_PARAM, "时间格式不正确")


def activity_status(a):
    now = now_ms()
    if a.get("cancelled"):
        return "CANCEL"
    if now < a["stopSellTime"]:
        return "HAS_NOT_STOP_SELL"
    if now < a["bgnTime"]:
        return "HAS_NOT_START"
    return "HAS_START" if now < a["endTime"] else "HAS_END"


def joined(a, member):
    return next((x for x in a["participants"] if x.get("memberId") == member["id"]), None)


def activity_view(a, member):
    v = {k: a.get(k, "") for k in ("id", "title", "content", "groupName", "addr", "addrDtl", "addrLongitude",
                                   "addrLatitude", "bgnTime", "endTime", "stopSellTime", "createTime", "payType",
                                   "payFee", "memberCntLmt", "cityId", "picPath0", "picPath1", "picPath2", "picPath3")}
    n = len(a["participants"])
    v.update(activityStatus=activity_status(a), reviewStatus="T", status=activity_status(a),
             isFull="T" if 0 < int(a["memberCntLmt"]) <= n else "F", participateCnt=str(n), inCount=n,
             memberIsIn=1 if joined(a, member) else 0)
    return v


def room_of(group):
    """The IM room a group id names: screens pass its jid or (from the group info screen) its room id."""
    return next((r for r in im_data()["rooms"] if group in (r["jid"], r["id"])), None)


def group_keys(group):
    room = room_of(group)
    return {room["jid"], room["id"]} if room else {group}


def activity_list(p):
    member = member_by_token(p)
    m = model_of(p)
    kind = str(m.get("activityType") or "GALL")
    keys = group_keys(str(m.get("easemobGroupId") or ""))
    rows = [a for a in DB["groupActivities"] if
            (kind == "G" and a["easemobGroupId"] in keys) or
            (kind == "T" and (not m.get("cityId") or str(a["cityId"]) == str(m["cityId"]))) or
            (kind == "M" and a["creatorId"] == member["id"]) or kind == "GALL"]
    return activity_page(p, rows, member)


def activity_page(p, rows, member):
    rows = sorted(rows, key=lambda a: -a["createTime"])
    page = {"list": [activity_view(a, member) for a in page_of(p, rows)]}
    return OK, "成功", {"activityList": page, "memberActivityHistoryList": page}


def joined_list(p):
    member = member_by_token(p)
    return activity_page(p, [a for a in DB["groupActivities"] if joined(a, member)], member)


def activity_center(p):
    member = member_by_token(p)
    mine = sum(1 for a in DB["groupActivities"] if a["creatorId"] == member["id"])
    took = sum(1 for a in DB["groupActivities"] if joined(a, member))
    return OK, "成功", {"member": {k: member.get(k, "") for k in ("id", "nickname", "realname", "sex", "mobile")},
                      "activityCount": str(mine), "activityMemberCount": str(took)}


def activity_details(p):
    member = member_by_token(p)
    a = activity_of(str(model_of(p).get("id") or ""))
    x = joined(a, member)
    im = activity_view(a, member)
    im.update(operatingStatus="1" if x else "2" if a["creatorId"] == member["id"] else "3", needVerific="T", tel=a.get("tel", ""),
              memberCntMinLmt=a.get("memberCntMinLmt", "1"), reviewStatus="T")
    return OK, "成功", {"imActivity": im, "activityStatus": activity_status(a), "activityType": a["activityType"],
                      "activityMemberCount": str(len(a["participants"])), "groupId": a["easemobGroupId"],
                      "groupJid": a["easemobGroupId"], "isVerify": "T" if a["creatorId"] == member["id"] else "F",
                      "hasVerify": "T" if x and x.get("verifyTime") else "F",
                      "addrStatus": "T" if member.get("reviewStatus") == "1" else "F",
                      "personalStatus": "1" if member.get("infoReviewStatus") == "1" else "0",
                      "qrCodeInfo": sign_code(a, member["mobile"]) if x else "", "shareUrl": "",
                      "imActivityMemberModelList": participant_list(a)}


def participant_list(a):
    return [{"realname": y.get("realname") or y["nickname"], "sex": y.get("sex", ""),
             "avatarPath": file_url(y.get("avatarFile"))} for y in a["participants"]]


def participate(p):
    member = member_by_token(p)
    a = activity_of(str(model_of(p).get("id") or ""))
    join_check(a, member)
    if a["payType"] == "ONLINE":
        raise ApiError(E_PARAM, "请先支付活动费用")
    a["participants"].append({"memberId": member["id"], "loginName": member["mobile"], "nickname": member.get("nickname", ""),
                              "realname": member.get("realname", ""), "sex": member.get("sex", ""),
                              "avatarFile": member.get("avatarFile", ""), "verifyTime": None})
    return OK, "参加成功", {}


def join_check(a, member):
    if a.get("cancelled"):
        raise ApiError(E_PARAM, "活动已取消")
    if activity_status(a) != "HAS_NOT_STOP_SELL":
        raise ApiError(E_PARAM, "活动报名已截止")
    if joined(a, member):
        raise ApiError(E_PARAM, "您已参加该活动")
    if 0 < int(a["memberCntLmt"]) <= len(a["participants"]):
        raise ApiError(E_PARAM, "活动人数已满")


def activity_pay(p):
    """The WeChat pay request for the member's fee to join an online-fee activity; the member joins only once paid."""
    member = member_by_token(p)
    a = activity_of(str(p.get("activityId") or ""))
    join_check(a, member)
    if a["payType"] != "ONLINE" or Decimal(a["payFee"] or "0") <= 0:
        raise ApiError(E_PARAM, "该活动无需在线支付")
    order_no = "AP%s%s%d" % (a["id"], member["id"], now_ms())
    return OK, "成功", {"amnt": "%.2f" % Decimal(a["payFee"]), "resultMap": wechat_request(order_no)}


def exit_activity(p):
    member = member_by_token(p)
    a = activity_of(str(model_of(p).get("id") or ""))
    x = joined(a, member)
    if x is None:
        raise ApiError(E_PARAM, "您未参加该活动")
    if activity_status(a) in ("HAS_START", "HAS_END"):
        raise ApiError(E_PARAM, "活动已开始，不能退出")
    a["participants"].remove(x)
    return OK, "已退出活动", {}


def cancel_activity(p):
    member = member_by_token(p)
    a = activity_of(str(model_of(p).get("id") or ""))
    if a["creatorId"] != member["id"]:
        raise ApiError(E_PARAM, "只有活动发起人可以取消活动")
    a["cancelled"] = True
    return OK, "活动已取消", {}


def sub_activity(p):
    member = member_by_token(p)
    m = model_of(p)
    title, content = str(m.get("title") or "").strip(), str(m.get("content") or "").strip()
    if not title or not content:
        raise ApiError(E_PARAM, "标题和内容不能为空")
    stop, bgn, end = (parse_time(m.get(k)) for k in ("stopSellTimeStr", "bgnTimeStr", "endTimeStr"))
    if not stop <= bgn < end:
        raise ApiError(E_PARAM, "报名截止时间不能晚于开始时间，开始时间须早于结束时间")
    limit = max(int(m.get("memberCntLmt") or 0), 0)  # 0: no limit (the form's empty number, shown as 不限)
    if m.get("id"):
        a = activity_of(str(m["id"]))
        if a["creatorId"] != member["id"]:
            raise ApiError(E_PARAM, "只有活动发起人可以修改活动")
    else:
        group = str(m.get("easemobGroupId") or "")
        room = room_of(group)
        a = {"id": str(max(int(x["id"]) for x in DB["groupActivities"]) + 1), "creatorId": member["id"],
             "easemobGroupId": group, "activityType": "G", "cityId": m.get("cityId", ""), "participants": [],
             "createTime": now_ms(), "groupName": room["name"] if room else ""}
        DB["groupActivities"].append(a)
    a.update(title=title, content=content, stopSellTime=stop, bgnTime=bgn, endTime=end, memberCntLmt=limit,
             memberCntMinLmt=str(max(int(m.get("memberCntMinLmt") or 0), 0)),
             payType=str(m.get("payType") or "FREE"), payFee=str(m.get("payFee") or "0"),
             **{k: str(m.get(k) or "") for k in ("addr", "addrDtl", "addrLongitude", "addrLatitude",
                                                "picPath0", "picPath1", "picPath2", "picPath3")})
    return OK, "发布成功", {"id": a["id"], "imActivityId": a["id"]}


def activity_file(p):
    return OK, "上传成功", {"path": require(p, "file")[0]}


def sign_code(a, mobile):
    """A participant's sign-in code, which the creator's scanner hands back to verificationActivity."""
    return "%s:%s" % (a["id"], mobile)


def activity_qr_code(p):
    member = member_by_token(p)
    a = activity_of(require(p, "activityId")[0])
    if not joined(a, member):
        raise ApiError(E_PARAM, "您未参加该活动")
    return OK, "成功", {"qrCodeInfo": sign_code(a, member["mobile"])}


def view_verification(p):
    member_by_token(p)
    a = activity_of(require(p, "activityId")[0])
    rows = [{"loginName": x["loginName"], "nickname": x["nickname"], "realname": x.get("realname", ""),
             "sex": x.get("sex", ""), "avatarPath": file_url(x.get("avatarFile")),
             "verifyTimeStr": time.strftime("%Y-%m-%d %H:%M", time.localtime(x["verifyTime"] / 1000))
             if x.get("verifyTime") else "未核销"} for x in a["participants"]]
    done = sum(1 for x in a["participants"] if x.get("verifyTime"))
    return OK, "成功", {"qrCodeInfo": a["id"], "hasVerification": str(done), "part": str(len(a["participants"])),
                      "partList": {"list": page_of(p, rows)}}


def verification_activity(p):
    member = member_by_token(p)
    m = model_of(p)
    a = activity_of(str(m.get("activityId") or ""))
    if a["creatorId"] != member["id"]:
        raise ApiError(E_PARAM, "只有活动发起人可以核销")
    x = next((x for x in a["participants"] if sign_code(a, x["loginName"]) == str(m.get("qrCodeInfo") or "")), None)
    if x is None:
        raise ApiError(E_PARAM, "该用户未报名此活动")
    if x.get("verifyTime"):
        raise ApiError(E_PARAM, "该用户已核销")
    x["verifyTime"] = now_ms()
    return OK, "核销成功", {}


def to_complaint(p):
    member = member_by_token(p)
    order_no, remark = require(p, "orderNo", "remark")
    DB["complaints"].append({"id": str(len(DB["complaints"]) + 1), "memberId": member["id"], "orderNo": order_no,
                             "orderSource": str(p.get("orderSource") or ""), "compObject": str(p.get("compObject") or ""),
                             "remark": remark, "time": now_ms()})
    return OK, "投诉已提交", {}


def group_members(p):
    member_by_token(p)
    room = room_of(str(model_of(p).get("easemobGroupId") or ""))
    if room is None:
        raise ApiError(E_PARAM, "群组不存在")
    rows, managers = [], []
    for x in room["members"]:
        m = next((m for m in DB["members"] if m["id"] == x["userId"]), None)
        u = next((u for u in im_data()["users"] if u["userId"] == x["userId"]), {})
        rows.append({"id": x["userId"], "acctCode": x["userId"], "roomType": str(x["role"]),
                     "loginName": m["mobile"] if m else u.get("telephone", ""),
                     "nickname": m["nickname"] if m else u.get("nickName", ""),
                     "realname": m.get("realname", "") if m else "", "sex": m.get("sex", "") if m else "",
                     "avatarPath": file_url(m.get("avatarFile")) if m else ""})
        if x["role"] in (1, 2):
            managers.append(rows[-1])
    # listSize "1": there is a member list to open (the group info's 更多)
    return OK, "成功", {"easemobGroupMember": rows, "easemobGroupManager": managers, "listSize": "1" if rows else "0"}


def leave_group(p):
    member = member_by_token(p)
    room = room_of(str(model_of(p).get("easemobGroupId") or ""))
    if room is None or not any(x["userId"] == member["id"] for x in room["members"]):
        raise ApiError(E_PARAM, "您不在该群组中")
    room["members"] = [x for x in room["members"] if x["userId"] != member["id"]]
    return OK, "已退出", {}


def member_occupations(p):
    member = member_by_token(p)
    return OK, "成功", {"twoOccupationList": [group_view(g, member["id"]) for g in DB["groups"]
                                             if g["type"] == "OCCUPATION" and not in_group(g, member["id"])]}


def system_messages(p):
    member = member_by_token(p)
    kind = str(model_of(p).get("msgTypeId") or "")
    rows = sorted((x for x in DB["systemMessages"] if x["msgTypeId"] == kind and x["memberId"] == member["id"]),
                  key=lambda x: -x["createTime"])
    return OK, "成功", {"msgMemberLogList": {"total": len(rows), "list": [dict(x, createTime=str(x["createTime"]))
                                                                        for x in page_of(p, rows)]}}


def message_read(p):
    """/ldd/msg/updatestatus marks a system message of a type read, else a message of the centre (routes_home)."""
    member = member_by_token(p)
    x = next((x for x in DB["systemMessages"] if x["id"] == str(model_of(p).get("id") or "")
              and x["memberId"] == member["id"]), None)
    if x is None:
        return home_message_read(p)
    x["isRead"] = "T"
    return OK, "成功", {}


ROUTES.update({
    "/ldd/activity/activityListByCityIdOrMemberId": activity_list,
    "/ldd/activity/findActivityListByMemberId": joined_list,
    "/ldd/activity/activitycenter": activity_center,
    "/ldd/activity/activitydetails": activity_details,
    "/ldd/activity/participateactivity": participate,
    "/ldd/activity/exitactivity": exit_activity,
    "/ldd/member/activityPay": activity_pay,
    "/ldd/activity/cancelactivity": cancel_activity,
    "/ldd/activity/subactivity": sub_activity,
    "/ldd/activity/updateactivity": sub_activity,
    "/ldd/activity/activityfile": activity_file,
    "/ldd/activity/generateQrCode": activity_qr_code,
    "/shiku/memberlist": group_members,
    "/shiku/findMemberOccupation": member_occupations,
    "/shiku/existGroup": leave_group,
    "/shiku/findAttrManagerList": find_attr_managers,
    "/shiku/subSuggestion": sub_suggestion,
    "/shiku/getAttrSuggestionList": suggestion_list,
    "/shiku/postSuggestion": post_suggestion,
    "/shiku/shikuFile": upload_file,
    "/ldd/shareCon/removeOssFile": remove_file,
    "/ldd/activity/viewVerification": view_verification,
    "/ldd/activity/verificationActivity": verification_activity,
    "/ldd/im_tipoff/to_complaint": to_complaint,
    "/ldd/msg/msgMemberlogTypelist": system_messages,
    "/ldd/msg/updatestatus": message_read,
})
