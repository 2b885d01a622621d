"""Main screen path: /ldd/index/1.6.1/home/index (MainActivity, LaunchActivity, the community fragments).
Computed from the member of the token and the store: the member's address and community, the public notices
(marquee), the service types (service tabs), group activities (their cards as routes_neighbours computes them),
the point ranking, unread messages; the page's look (colours, icons, ad, banners, shortcuts) from seed_main.json.
isMallEvaluation: "1" (show the app-rating prompt after finishing an order) while the member has a finished order
and no stored answer."""
import time

from routes_neighbours import activity_view, participant_list
from server import ROUTES, DB, OK, member_by_token, file_url


def community_of(member):
    addr = next((a for a in DB.get("memberAddrs", []) if a["memberId"] == member["id"]), None)
    if addr is None:
        return None
    return next((c for c in DB.get("addrCommunities", []) if c["id"] == addr["communityId"]), None)


def activity_card(a, member):
    """An activity as its card shows it: the computed state, count and members, the day and month it begins."""
    begins = time.localtime(int(a["bgnTime"]) / 1000)
    return dict(activity_view(a, member), day=str(begins.tm_mday), month="%d月" % begins.tm_mon,
                imActivityMemberList=participant_list(a))


def home_index(p):
    me = member_by_token(p)
    look = DB["homeIndex"]
    unread = [x for x in DB.get("memberMessages", []) if x["memberId"] == me["id"] and x["isRead"] == "F"]
    community = community_of(me)
    notices = sorted((n for n in DB["notices"] if n["type"] == "PUBLIC"), key=lambda n: -n["createTime"])[:5]
    ranked = sorted(DB["members"], key=lambda m: (-int(m.get("totalPoint") or 0), int(m["id"])))[:8]
    activities = sorted(DB.get("groupActivities", []), key=lambda a: -int(a.get("bgnTime") or 0))
    icons = {k: file_url(v) for k, v in look["icons"].items()}
    rate = any(o.get("memberId") == me["id"] and o["status"] in ("30_FINISH", "50_COMMENTED") for o in DB.get("serviceOrders", [])) \
        and not any(e["memberId"] == me["id"] for e in DB.get("appEvaluations", []))
    return OK, "成功", {
        "isMallEvaluation": "1" if rate else "0", "HTTP_USER_AGENT": look["userAgent"], "user_token": str(p.get("token") or ""),
        "whiteDomainList": look["whiteDomainList"], "isEbVerificMember": False, "hasPwd": bool(me.get("pwd")),
        "member": {"isMsg": "1" if unread else "0", "avatarPath": file_url(me.get("avatarFile")),
                   "realname": me.get("realname", ""), "sex": me.get("sex", ""),
                   "memberFamilyId": me.get("memberFamilyId", "")},
        "memberIndexSet": dict(look["colours"], memberIcon=icons["message"], memberIconDot=icons["messageDot"],
                               memberHomeBki=icons["noticeBackground"],
                               memberHome={"defaultPicUrl": icons["ad"], "defaultPicPath": look["adTarget"],
                                           "defaultPicUrlTitle": look["adTitle"]}),
        "addrStatus": "T" if me.get("memberFamilyId") not in (None, "", "0") else "N",
        "communityName": community["communityName"] if community else "",
        "streetName": community.get("streetName", "") if community else "",
        "plotpic": icons["plot"], "goodLifeUrl": look["goodLifeUrl"],
        "localLives": [dict(l, iconPath=file_url(l["iconFile"])) for l in look["localLives"]],
        "dakaList": [{"id": m["id"], "rankings": str(i + 1), "avter": file_url(m.get("avatarFile")),
                      "name": m.get("nickname") or m.get("realname", ""), "experience": str(m.get("totalPoint", "0"))}
                     for i, m in enumerate(ranked)],
        "activityList": {"list": [activity_card(a, me) for a in activities]},
        "serverItems": [{"id": t["id"], "serverTypeName": t["serverTypeName"], "picPath": file_url(t["picFile"]),
                         "checkedPicPath": file_url(t["checkedPicFile"]), "itemList": t["itemList"]}
                        for t in DB["serviceTypes"]],
        "bizInfos": notices,
        "bannerList": [{"APP_MEMBER_HOME_SLIDER_PATH": file_url(b["picFile"]),
                        "url": file_url(b["page"]) if b.get("page") else b["url"], "title": b["title"]}
                       for b in look["banners"]]}


ROUTES.update({"/ldd/index/1.6.1/home/index": home_index})
