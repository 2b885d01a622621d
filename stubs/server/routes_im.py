"""IM paths of the backend stand-in, loaded by server.py."""
import hashlib
import json
import os
import time
import uuid

from server import DB, E_ACCOUNT, E_PARAM, HERE, IM_ROUTES, OK, ApiError, require
import server

# The IM REST calls (AppConfig's mConfig.* URLs, Volley) answer {"resultCode": 1 | code, "resultMsg", "data"}.
# IM users are the members (userId = member id) plus im_seed.json's users; rooms and attentions (whom a user
# follows: status 1 following, 2 friends, -1 blacklisted) come from im_seed.json.
# /user/login takes telephone = md5(mobile) and password = md5(pwd) and hands out access_token.

IM = {}          # "rooms", "users", "tokens" (access_token -> userId)


def im_data():
    if not IM:
        with open(os.path.join(HERE, "im_seed.json"), encoding="utf-8") as f:
            IM.update(json.load(f))
        IM["tokens"] = {}
    return IM


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def im_users():
    users = [{"userId": m["id"], "nickName": m["nickname"], "telephone": m["mobile"], "password": m["pwd"]}
             for m in DB["members"]]
    return users + im_data()["users"]


def im_user(user_id):
    return next((u for u in im_users() if u["userId"] == user_id), None)


def im_me(p):
    uid = im_data()["tokens"].get(str(p.get("access_token") or ""))
    if uid is None:
        raise ApiError(1030101, "access_token 无效")
    return uid


def im_room_view(room):
    members = [dict(m, nickName=(im_user(m["userId"]) or {}).get("nickName", "")) for m in room["members"]]
    # roomType 2: the room of an attribute group, whose members send advice to its managers (the app's 街道/办事员)
    kind = next((g["type"] for g in DB.get("groups", []) if g["jid"] == room["jid"]), "")
    return dict(room, nickName=(im_user(room["userId"]) or {}).get("nickName", ""), members=members,
                roomType=2 if kind == "ATTRIBUTE" else 0)


def im_room(p):
    room_id = require(p, "roomId")[0]
    room = next((r for r in im_data()["rooms"] if r["id"] == room_id), None)
    if room is None:
        raise ApiError(E_PARAM, "群组不存在")
    return room


def im_config(p):
    return OK, "", {"apiUrl": server.BASE + "/"}


def im_login(p):
    telephone, password = require(p, "telephone", "password")
    u = next((u for u in im_users() if md5(u["telephone"]) == telephone), None)
    if u is None or md5(u["password"]) != password:
        raise ApiError(E_ACCOUNT, "帐号或密码错误")
    token = uuid.uuid4().hex
    im_data()["tokens"][token] = u["userId"]
    return OK, "", {"access_token": token, "userId": u["userId"], "nickName": u["nickName"],
                    "login": {"offlineTime": int(time.time())}}


def im_logout(p):
    im_me(p)
    del im_data()["tokens"][str(p["access_token"])]
    return OK, "", None


def im_user_get(p):
    """A user (by userId, else the token's own, whose answer carries the XMPP password); online while signed in
    to the IM part."""
    u = im_user(str(p.get("userId") or im_me(p)))
    if u is None:
        raise ApiError(E_PARAM, "用户不存在")
    v = {k: u[k] for k in ("userId", "nickName", "telephone")}
    v["onlinestate"] = 1 if u["userId"] in im_data()["tokens"].values() else 0
    if not p.get("userId"):
        v["password"] = md5(u["password"])
    return OK, "", v


def im_attention_list(p):
    me = im_me(p)
    return OK, "", [{"toUserId": a["toUserId"], "toNickName": (im_user(a["toUserId"]) or {}).get("nickName", ""),
                     "status": a["status"], "createTime": a["createTime"]}
                    for a in im_data()["attentions"] if a["userId"] == me]


def im_room_list_his(p):
    me = im_me(p)
    rooms = [im_room_view(r) for r in im_data()["rooms"] if any(m["userId"] == me for m in r["members"])]
    return OK, "", server.page_of(p, rooms, 20)


def im_room_get(p):
    im_me(p)
    return OK, "", im_room_view(im_room(p))


def im_room_member_delete(p):
    me, room = im_me(p), im_room(p)
    user_id = require(p, "userId")[0]
    if user_id != me and room["userId"] != me:
        raise ApiError(E_PARAM, "只有群主可以移除成员")
    room["members"] = [m for m in room["members"] if m["userId"] != user_id]
    return OK, "", None


def im_room_delete(p):
    me, room = im_me(p), im_room(p)
    if room["userId"] != me:
        raise ApiError(E_PARAM, "只有群主可以解散群组")
    im_data()["rooms"].remove(room)
    return OK, "", None


IM_ROUTES.update({
    "/config": im_config,
    "/user/login": im_login,
    "/user/logout": im_logout,
    "/user/get": im_user_get,
    "/friends/attention/list": im_attention_list,
    "/room/list/his": im_room_list_his,
    "/room/get": im_room_get,
    "/room/member/delete": im_room_member_delete,
    "/room/delete": im_room_delete,
})
