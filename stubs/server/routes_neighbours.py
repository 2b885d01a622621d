"""Neighbours paths: advice to a group's managers (managers of a group, post with pictures, lists
filtered by group, author, manager and status, the manager's reply), the write-off list of an
activity's participants and the write-off itself, complaints about an order, and the members of a
group (the IM room of that jid, routes_im). Data: seed_neighbours.json (attrManagers, suggestions,
groupActivities, complaints)."""
import json
import time

from routes_im import im_data
from server import ROUTES, DB, OK, ApiError, E_PARAM, FILES, require, member_by_token, file_url


def model_of(p):
    m = p.get("model") or {}
    return m if isinstance(m, dict) else json.loads(m)


def page_of(p, rows):
    page = max(int(p.get("page") or 1), 1)
    size = max(int(p.get("pageSize") or 10), 1)
    return rows[(page - 1) * size:page * size]


def now_ms():
    return int(time.time() * 1000)


def manager_view(a):
    return {"managerMemberId": a["managerMemberId"], "nickName": a["nickName"], "position": a["position"],
            "criterion": a.get("criterion", ""), "avatarPath": file_url(a.get("avatarFile"))}


def find_attr_managers(p):
    member_by_token(p)
    group = str(model_of(p).get("easemobGroupId") or "")
    return OK, "成功", {"imAttrMemberManagerList": [manager_view(a) for a in DB["attrManagers"]
                                                  if a["easemobGroupId"] == group]}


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
    name, = require(p, "fileName")
    FILES.pop(name.rsplit("/", 1)[-1], None)
    return OK, "删除成功", {}


def activity_of(activity_id):
    a = next((a for a in DB["groupActivities"] if a["id"] == activity_id), None)
    if a is None:
        raise ApiError(E_PARAM, "活动不存在")
    return a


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
    x = next((x for x in a["participants"] if x["loginName"] == str(m.get("loginName") or "")), None)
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
    jid = str(model_of(p).get("easemobGroupId") or "")
    room = next((r for r in im_data()["rooms"] if r["jid"] == jid), None)
    if room is None:
        raise ApiError(E_PARAM, "群组不存在")
    rows = []
    for x in room["members"]:
        m = next((m for m in DB["members"] if m["id"] == x["userId"]), None)
        u = next((u for u in im_data()["users"] if u["userId"] == x["userId"]), {})
        rows.append({"id": x["userId"], "acctCode": x["userId"], "roomType": str(x["role"]),
                     "loginName": m["mobile"] if m else u.get("telephone", ""),
                     "nickname": m["nickname"] if m else u.get("nickName", ""),
                     "realname": m.get("realname", "") if m else "", "sex": m.get("sex", "") if m else "",
                     "avatarPath": file_url(m.get("avatarFile")) if m else ""})
    return OK, "成功", {"easemobGroupMember": rows, "listSize": str(len(rows))}


ROUTES.update({
    "/shiku/memberlist": group_members,
    "/shiku/findAttrManagerList": find_attr_managers,
    "/shiku/subSuggestion": sub_suggestion,
    "/shiku/getAttrSuggestionList": suggestion_list,
    "/shiku/postSuggestion": post_suggestion,
    "/shiku/shikuFile": upload_file,
    "/ldd/shareCon/removeOssFile": remove_file,
    "/ldd/activity/viewVerification": view_verification,
    "/ldd/activity/verificationActivity": verification_activity,
    "/ldd/im_tipoff/to_complaint": to_complaint,
})
