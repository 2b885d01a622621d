"""Task paths (TaskActivity's personal tasks; the red-packet ad task detail and the ended ad tasks): the member's
tasks with their state computed from the store (today's sign-in, profile, home address and its review), one ad task
with the seconds to watch it before the packet opens, and the ad tasks whose time is over, newest first, paged.
Data: seed_task.json (memberTasks); the ad tasks are routes_home's adTasks."""
import time

from routes_home import SIGN_POINT, ad_task_of, task_status, task_view, today
from server import ROUTES, DB, OK, member_by_token, page_view

WATCH_SECONDS = 3
WATCH_MSG = {"1": "浏览广告%d秒后即可拆红包" % WATCH_SECONDS, "2": "红包已抢完", "3": "您已领取过该红包",
             "4": "红包活动已结束"}


def addr_task_status(m):
    if not any(a["memberId"] == m["id"] for a in DB.get("memberAddrs", [])):
        return "U"
    return {"1": "T", "T": "T", "F": "F"}.get(m.get("infoReviewStatus"), "IN_REVIEW")


def task_state(task, m):
    kind = task["type"]
    if kind == "SIGN_IN":
        return "1" if DB["signIns"].get(m["id"]) == today() else "0"
    if kind == "PERSONAL":
        return "1" if all(m.get(k) for k in ("nickname", "realname", "sex")) else "0"
    if kind == "ADDR":
        return addr_task_status(m)
    return "1"  # REG: a member is registered


def individual_tasks(p):
    me = member_by_token(p)
    rows = [dict(t, point=str(SIGN_POINT) if t["type"] == "SIGN_IN" else t["point"], memberTaskStatus=task_state(t, me))
            for t in DB["memberTasks"]]
    return OK, "成功", {"taskList": rows}


def ad_task_detail(p):
    me, task = ad_task_of(p)
    return OK, "成功", {"receiveTaskMsg": WATCH_MSG[task_status(task, me)],
                        "adTask": dict(task_view(task, me), adTaskCount=str(WATCH_SECONDS))}


def ended_ad_tasks(p):
    me = member_by_token(p)
    ended = sorted((t for t in DB["adTasks"] if t["endTime"] < time.time() * 1000), key=lambda t: -t["endTime"])
    return OK, "成功", {"adTaskList": page_view(p, [task_view(t, me) for t in ended])}


ROUTES.update({
    "/ldd/index/individualtasks": individual_tasks,
    "/ldd/index/receivetasksdetails": ad_task_detail,
    "/ldd/index/getEndAdtask": ended_ad_tasks,
})
