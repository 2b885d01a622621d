"""Chat paths: the IM history of single and room chats (paged by pageIndex/pageSize, between
startTime and endTime, newest first), withdrawing a message, file upload of chat pictures/voice, the
partner's blacklist state, an official account's menu; and on the app's backend the text check before a
message goes out, the system message types of the message list with the count of the member's unread
messages of each (systemMessages, routes_neighbours), and marking a type's messages read; the member's
groups (IM rooms: the joined ones, the attribute and occupation groups still open to join, up to
imGroupCntLmt joined) and joining one; the ad of the neighbours tab. Data:
seed_chat.json (chatRecords, publicMenus, bannedWords, msgTypes, groups with their IM rooms in
chatRooms, imGroupCntLmt, imAd)."""
import json
import time

from routes_im import im_data, im_me
from server import model_of, page_of, DB, IM_ROUTES, OK, ROUTES, ApiError, E_PARAM, file_url, member_by_token, require


def record_view(r):
    body = json.dumps({"type": r["type"], "content": r["content"], "fromUserId": r["from"],
                       "fromUserName": r.get("fromName", ""), "timeSend": r["timeSend"], "messageId": r["id"]},
                      ensure_ascii=False)
    return {"body": body.replace('"', "&quot;"), "ts": r["timeSend"] * 1000,
            "message": '<message from="%s@localhost/android" to="%s@localhost" id="%s" type="chat"/>'
                       % (r["from"], r.get("to") or r.get("roomJid"), r["id"])}


def history(p, rows):
    start, end = int(p.get("startTime") or 0), int(p.get("endTime") or time.time() * 1000)
    rows = sorted((r for r in rows if start <= r["timeSend"] * 1000 < end and not r.get("withdrawn")),
                  key=lambda r: -r["timeSend"])
    return OK, "", [record_view(r) for r in page_of(p, rows, 20)]


def chat_msgs(p):
    me = im_me(p)
    other = require(p, "receiver")[0]
    return history(p, [r for r in DB["chatRecords"] if not r.get("roomJid")
                       and {r["from"], r["to"]} == {me, other}])


def chat_muc_msgs(p):
    me = im_me(p)
    jid = require(p, "roomId")[0]
    room = next((r for r in im_data()["rooms"] if r["jid"] == jid), None)
    if room is None or not any(m["userId"] == me for m in room["members"]):
        raise ApiError(E_PARAM, "不是该群成员")
    return history(p, [r for r in DB["chatRecords"] if r.get("roomJid") == jid])


def message_delete(p):
    me = im_me(p)
    message_id, delete = require(p, "messageId", "delete")
    r = next((r for r in DB["chatRecords"] if r["id"] == message_id), None)
    if r is None:
        raise ApiError(E_PARAM, "消息不存在")
    if r["from"] != me:
        raise ApiError(E_PARAM, "只能撤回自己的消息")
    r["withdrawn"] = delete == "2"
    if delete != "2":
        DB["chatRecords"].remove(r)
    return OK, "", None


def upload(p):
    im_me(p)
    url = p.get("file")
    if not url:
        raise ApiError(E_PARAM, "没有文件")
    return OK, "", {"url": url}


def friends_get(p):
    im_me(p)
    user_id, to_user_id = require(p, "userId", "toUserId")
    blocked = any(a["userId"] == user_id and a["toUserId"] == to_user_id and a["status"] == -1
                  for a in im_data()["attentions"])
    return OK, "", {"userId": user_id, "toUserId": to_user_id, "blacklist": 1 if blocked else 0}


def public_menu(p):
    im_me(p)
    user_id = require(p, "userId")[0]
    return OK, "", [m for m in DB["publicMenus"] if m["userId"] == user_id]


def text_scan(p):
    content = require(p, "content")[0]
    hit = [w for w in DB["bannedWords"] if w in content]
    return OK, "成功", {"suggestion": "block" if hit else "pass"}


def unread(member, type_id):
    return [x for x in DB["systemMessages"] if x["msgTypeId"] == type_id and x["memberId"] == member["id"]
            and x["isRead"] != "T"]


def msg_type_list(p):
    member = member_by_token(p)
    rows = [{"id": t["id"], "typeName": t["typeName"], "title": t["title"], "picPath": t.get("picPath", ""),
             "isNotReadCount": len(unread(member, t["id"]))} for t in DB["msgTypes"]]
    return OK, "成功", {"msgMemberTypeLogList": {"list": rows},
                      "isNotReadMsg": "T" if any(r["isNotReadCount"] for r in rows) else "F"}


def msg_set_read(p):
    member = member_by_token(p)
    type_id = str(model_of(p).get("msgTypeId") or "")
    t = next((t for t in DB["msgTypes"] if t["id"] == type_id), None)
    if t is None:
        raise ApiError(E_PARAM, "消息类型不存在")
    for x in unread(member, type_id):
        x["isRead"] = "T"
    return OK, "成功", {}


def group_room(g):
    rooms = im_data()["rooms"]
    for extra in DB["chatRooms"]:
        if not any(r["jid"] == extra["jid"] for r in rooms):
            rooms.append(extra)
    return next((r for r in im_data()["rooms"] if r["jid"] == g["jid"]), None)


def joined(g, member_id):
    room = group_room(g)
    return room is not None and any(m["userId"] == member_id for m in room["members"])


def group_view(g, member_id):
    room = group_room(g) or {"members": []}
    v = {"id": g["id"], "name": g["name"], "type": g["type"], "attrId": g.get("attrId", ""), "jid": g["jid"],
         "banPostEndTime": g.get("banPostEndTime"), "banActivityEndTime": g.get("banActivityEndTime")}
    if joined(g, member_id):
        v.update(easemobGroupId=g["jid"], shikuUserIds=",".join(m["userId"] for m in room["members"]),
                 activitySum=str(len([a for a in DB.get("groupActivities", []) if a.get("easemobGroupId") == g["jid"]])))
    else:
        v.update(easemobGroupId="", shikuUserIds="", activitySum="0")
    return v


def group_list(p):
    member = member_by_token(p)
    mine = [group_view(g, member["id"]) for g in DB["groups"] if joined(g, member["id"])]
    open_of = lambda t: [group_view(g, member["id"]) for g in DB["groups"]
                         if g["type"] == t and not joined(g, member["id"])]
    community = next((g["name"] for g in DB["groups"] if g["type"] == "COMMUNITY" and joined(g, member["id"])), "")
    return OK, "成功", {"communityName": community, "grade": member.get("grade", ""),
                      "imGroupCntLmt": str(DB["imGroupCntLmt"]), "groupList": mine,
                      "memberAttributeList": open_of("ATTRIBUTE"), "twoOccupationList": open_of("OCCUPATION")}


def join_group(p, key, field):
    member = member_by_token(p)
    value = str(model_of(p).get(key) or "")
    g = next((g for g in DB["groups"] if str(g.get(field) or "") == value and value), None)
    if g is None:
        raise ApiError(E_PARAM, "圈子不存在")
    if joined(g, member["id"]):
        raise ApiError(E_PARAM, "已加入该圈子")
    if len([x for x in DB["groups"] if joined(x, member["id"])]) >= DB["imGroupCntLmt"]:
        raise ApiError(E_PARAM, "加入的圈子已达上限")
    group_room(g)["members"].append({"userId": member["id"], "role": 3, "createTime": int(time.time())})
    return OK, "成功", group_view(g, member["id"])


def im_ad(p):
    ad = DB["imAd"]
    return OK, "成功", {"adImgUrl": file_url(ad.get("imgFile")), "adPath": ad.get("path", "")}


def group_open_activities(p):
    """The activities of a room still open to sign up: the group chat's "您有新活动可参加" banner."""
    from routes_neighbours import activity_status, activity_view, room_of
    member = member_by_token(p)
    room = room_of(str(model_of(p).get("easemobGroupId") or ""))
    rows = [a for a in DB["groupActivities"] if room and a["easemobGroupId"] in (room["jid"], room["id"])
            and activity_status(a) == "HAS_NOT_STOP_SELL"]
    return OK, "成功", {"activityList": [activity_view(a, member) for a in sorted(rows, key=lambda a: -a["createTime"])]}


IM_ROUTES.update({
    "/chat/msgs": chat_msgs,
    "/chat/muc/msgs": chat_muc_msgs,
    "/chat/message/delete": message_delete,
    "/upload/UploadServlet": upload,
    "/friends/get": friends_get,
    "/public/menu/list": public_menu,
})

ROUTES.update({
    "/shiku/green/text/scan": text_scan,
    "/ldd/msg/getMsgTypeList": msg_type_list,
    "/ldd/msg/setMsgIsReadByMember": msg_set_read,
    "/shiku/findGroupListByMemberId": group_list,
    "/shiku/addAttributeGroup": lambda p: join_group(p, "attrId", "attrId"),
    "/shiku/addOccupationGroup": lambda p: join_group(p, "occupationId", "id"),
    "/shiku/adInfo": im_ad,
    "/easemob/adInfo": im_ad,
    "/shiku/findActivityList": group_open_activities,
})
