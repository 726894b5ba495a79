"""Writes the game data and the battle art under assets/: data/db.pak, the bullet patterns and
their lists, the level maps, bonus and decoration layouts, data/eScript.json, the animation JSON
files and the atlases they and the battle use (the start-up packs of LoadScreen.atlasFiles but
the particle atlases, and scene/*.pack). Run from the project's root with Debian's python3
(python3-pil): /usr/bin/python3 tools/gen_data.py
"""
import colorsys
import json
import os
import struct
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from atlas import write_atlas  # noqa: E402

A = 'assets/'
D = A + 'data/'


def out(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8', newline='\n') as f:
        f.write(text)


def hue(i, n, s=0.75, v=0.95):
    r, g, b = colorsys.hsv_to_rgb((i % n) / float(n), s, v)
    return (int(r * 255), int(g * 255), int(b * 255))


# ---------------------------------------------------------------- names the code uses
BULLET_NAMES = ['bullet%02d' % i for i in list(range(1, 18)) + list(range(19, 25)) + list(range(27, 73))]
ITEMS = ['baoshi06', 'baoxian01', 'huoli02', 'huoli03', 'jiaxie04', 'jinbi06', 'jinbi07', 'jinbi08',
         'jinbi09', 'jinbi10', 'jinbi11', 'zhuanhuan05', 'zuanshi', 'tittle']
ITEM_WORDS = {'baoshi06': '宝', 'baoxian01': 'B', 'huoli02': 'P', 'huoli03': 'P+', 'jiaxie04': '1UP',
              'zhuanhuan05': 'S', 'zuanshi': '钻', 'tittle': '雷霆'}
BOSS_NAMES = ['boss', 'BOSS5', 'BOSS2', 'BOSS4', 'BOSS3', 'BOSS6', 'boss7', 'BOSS10', 'BOSS8', 'BOSS11',
              'BOSS9', 'BOSS12', 'boss13', 'BOSS17', 'BOSS14', 'BOSS16', 'BOSS15', 'BOSS18', 'boss19',
              'BOSS23', 'BOSS20', 'BOSS22', 'BOSS21', 'BOSS24']
# plane animation file -> (pack of the normal frames, pack of the transformed frames)
PLANES = [('airplane', 'player1', 'transform1'), ('airplane2', 'player2', 'transform2'),
          ('airplane3', 'player3', 'transform3'), ('zuheji', 'zuheji', 'zuheji'),
          ('erhaoji', 'erhaoji', 'erhaoji')]
WINGS = [('wing1', 'wing1'), ('wing2', 'liaoji2'), ('wing3', 'liaoji3'), ('wing5', 'wing1')]
BOSS_PARTS = ['boss1-ef', 'bossair1', 'bossair2', 'bossair4', 'bossair10']
ENEMY_COUNT = 16   # plane visuals diji01..diji16 in dijiall
LASERS = (17, 25, 26, 27, 28, 29, 37)
LABELS = {18: 'fireball', 22: 'lightball1', 23: 'lightball2', 33: 'gaonengball', 78: 'gaonengball2'}
BULLETS = 80

packs = {}  # pack name -> {region name: region dict}


def region(pack, name, w, h, color, shape='rect', word=None):
    packs.setdefault(pack, {})[name] = dict(name=name, w=w, h=h, color=color, shape=shape, word=word)


# ---------------------------------------------------------------- animation JSON
def elem(pack, reg, w, h, x=0, y=0):
    return {'res_dir': pack, 'res_name': reg, 'res_type': 0, 'name': reg, 'curFrame': 0, 'x': x, 'y': y,
            'w': w, 'h': h, 'originX': w / 2, 'originY': h / 2, 'scaleX': 1, 'scaleY': 1, 'rotation': 0,
            'transMode': 0, 'argb': -1}


def anim(name, w, h, frames):
    """frames: list of (delay in 1/30 s ticks, [elements])"""
    return {'name': name, 'originX': w / 2, 'originY': h / 2, 'w': w, 'h': h,
            'frames': [{'delay': d, 'elements': e} for d, e in frames]}


def write_anims(name, anims):
    out(D + name + '.json', json.dumps(anims, ensure_ascii=False, separators=(',', ':')))


def single(pack, reg, w, h, color, shape='rect', word=None, names=('g_0',)):
    region(pack, reg, w, h, color, shape, word)
    return [anim(n, w, h, [(1, [elem(pack, reg, w, h)])]) for n in names]


def gen_anims():
    # player planes: g_0 preview, g_3 rest, g_4/g_5 and g_6/g_7 leaning left and right (turning in,
    # then held), g_8..g_12 the same transformed, g_13 the transform itself
    for i, (name, pack, tpack) in enumerate(PLANES):
        c = hue(i, 5, 0.6, 0.9)
        t = hue(i, 5, 0.9, 1.0)
        w, h, tw, th = 64, 72, 84, 84
        p = 'p%d' % (i + 1)
        region(pack, p + 'n', w, h, c, 'ellipse', 'P%d' % (i + 1))
        region(pack, p + 'l', w - 14, h, c, 'ellipse', '<')
        region(pack, p + 'r', w - 14, h, c, 'ellipse', '>')
        region(tpack, p + 'tn', tw, th, t, 'ellipse', 'P%d' % (i + 1))
        region(tpack, p + 'tl', tw - 18, th, t, 'ellipse', '<')
        region(tpack, p + 'tr', tw - 18, th, t, 'ellipse', '>')

        def e(r, pk=pack, ww=w, hh=h):
            return elem(pk, p + r, ww, hh)

        n, l, r = e('n'), e('l', ww=w - 14), e('r', ww=w - 14)
        tn, tl, tr = e('tn', tpack, tw, th), e('tl', tpack, tw - 18, th), e('tr', tpack, tw - 18, th)
        write_anims(name, [
            anim('g_0', w, h, [(1, [n])]), anim('g_3', w, h, [(1, [n])]),
            anim('g_4', w, h, [(2, [n]), (2, [l])]), anim('g_5', w, h, [(1, [l])]),
            anim('g_6', w, h, [(2, [n]), (2, [r])]), anim('g_7', w, h, [(1, [r])]),
            anim('g_8', tw, th, [(1, [tn])]),
            anim('g_9', tw, th, [(2, [tn]), (2, [tl])]), anim('g_10', tw, th, [(1, [tl])]),
            anim('g_11', tw, th, [(2, [tn]), (2, [tr])]), anim('g_12', tw, th, [(1, [tr])]),
            anim('g_13', tw, th, [(3, [n]), (3, [tn]), (3, [n]), (3, [tn])])])
    for i, (name, pack) in enumerate(WINGS):
        write_anims(name, single(pack, 'w%d' % (i + 1), 30, 34, hue(i, 4, 0.4, 1.0), 'ellipse', 'W'))
    for i, name in enumerate(ITEMS):
        word = ITEM_WORDS.get(name, '$')
        size = 60 if name == 'tittle' else 32
        write_anims(name, single('air', name, size * (3 if name == 'tittle' else 1), size,
                                 hue(i, len(ITEMS), 0.7, 1.0), 'ellipse', word))
    # bullets: the first 23 names are long player shots in sucai, the rest round enemy shots
    for k, name in enumerate(BULLET_NAMES):
        pack = 'sucai' if k < 40 else 'sparks1'
        if k < 23:
            write_anims(name, single(pack, 'b%d' % k, 10, 26, hue(k, 23, 0.5, 1.0)))
        else:
            s = 14 + (k % 3) * 4
            write_anims(name, single(pack, 'b%d' % k, s, s, hue(k * 7, 46, 0.9, 1.0), 'ellipse'))
    for i in range(3):
        region('sucai', 'laser%d' % (i + 1), 24, 64, [(120, 200, 255), (160, 255, 160), (255, 90, 90)][i])
    # enemies: sheets diji01..diji16 and the bomb escort baoxianfeiji, all in dijiall
    anims = []
    for v in range(ENEMY_COUNT):
        w, h = ENEMY_SIZE[v]
        anims += single('diji02', 'd%d' % (v + 1), w, h, hue(v, ENEMY_COUNT, 0.8, 0.8),
                        'rect' if v in MEDIUM else 'ellipse', 'E%d' % (v + 1), ('diji%02d' % (v + 1),))
    anims += single('diji02', 'bx', 70, 56, (80, 220, 255), 'rect', 'B', ('baoxianfeiji',))
    write_anims('dijiall', anims)
    # bosses: a body in boss<1..12> and a part in one of the other boss packs; the "_2" file is
    # the preview shown by the rank screens
    for i, name in enumerate(BOSS_NAMES):
        body, part = 'boss%d' % (i % 12 + 1), BOSS_PARTS[i % 5]
        w, h = BOSS_W, BOSS_H
        region(body, 'b%d' % (i + 1), w, h, hue(i, 24, 0.7, 0.75), 'rect', 'BOSS %d' % (i + 1))
        region(part, 'p%d' % (i + 1), 60, 40, hue(i + 12, 24, 0.9, 1.0), 'ellipse')
        els = [elem(body, 'b%d' % (i + 1), w, h), elem(part, 'p%d' % (i + 1), 60, 40, w / 2 - 30, h - 30)]
        a = [anim('g_0', w, h + 10, [(1, els)])]
        write_anims(name, a)
        write_anims(name + '_2', a)


ENEMY_SIZE = [(48, 44), (48, 44), (40, 40), (90, 70), (96, 72), (120, 90), (52, 46), (100, 76),
              (70, 60), (44, 40), (50, 44), (96, 72), (100, 80), (80, 64), (110, 84), (64, 56)]
MEDIUM = (3, 4, 5, 7, 11, 12, 13, 14)
BOSS_W, BOSS_H = 180, 140


# ---------------------------------------------------------------- bullet patterns
def sect(name, **kw):
    d = dict(bulletType=0, group=-1, num=1, speed=900, degree=90, waitTime=0, groupWaitTime=0.1, duration=2)
    d.update(kw)
    return '[%s]\n%s\n- end -\n' % (name, '\n'.join('%s=%s' % (k, v) for k, v in d.items()))


def enemy(**kw):
    d = dict(speed=220, degree=640, groupWaitTime=1.5, delay=0.4, duration=6, offY=10)
    d.update(kw)
    return d


# player planes: the sections a fire-power level fires are listed in db.pak's user section
USER = {
    1: [dict(model=15, offY=-30), dict(model=15, num=2, degree=88, degreeDelta=4, offY=-30),
        dict(model=16, num=3, degree=84, degreeDelta=6, offY=-30),
        dict(model=1, num=2, degree=75, degreeDelta=30, groupWaitTime=0.15, offY=-20),
        dict(bulletType=1, model=22, num=2, degree=45, degreeDelta=90, speed=500, maxDeltaDegree=300,
             groupWaitTime=0.5, duration=3),
        dict(model=16, num=5, degree=80, degreeDelta=5, offY=-36)],
    2: [dict(model=0, offY=-30), dict(model=0, num=2, degree=87, degreeDelta=6, offY=-30),
        dict(model=2, num=4, degree=81, degreeDelta=6, offY=-30),
        dict(model=6, num=2, degree=60, degreeDelta=60, groupWaitTime=0.2, offY=-10),
        dict(bulletType=1, model=23, num=2, degree=30, degreeDelta=120, speed=450, maxDeltaDegree=280,
             groupWaitTime=0.45, duration=3),
        dict(model=7, num=6, degree=75, degreeDelta=6, offY=-36)],
    3: [dict(model=8, offY=-30), dict(model=8, num=2, degree=88, degreeDelta=4, offY=-30),
        dict(model=9, num=3, degree=85, degreeDelta=5, offY=-30),
        dict(model=10, num=2, degree=70, degreeDelta=40, groupWaitTime=0.2, offY=-20),
        dict(bulletType=4, model=17, offY=-40, canThrough='false', groupWaitTime=0.5, group=1),
        dict(bulletType=4, model=29, offY=-44, canThrough='true', groupWaitTime=0.5, group=1)],
    4: [dict(model=11, offY=-30), dict(model=11, num=2, degree=86, degreeDelta=8, offY=-30),
        dict(model=12, num=3, degree=80, degreeDelta=10, offY=-30),
        dict(model=34, num=2, degree=65, degreeDelta=50, groupWaitTime=0.25, offY=-20),
        dict(bulletType=1, model=18, speed=420, maxDeltaDegree=240, groupWaitTime=0.6, duration=3)],
    5: [dict(model=13, offY=-30), dict(model=13, num=2, degree=87, degreeDelta=6, offY=-30),
        dict(model=14, num=3, degree=83, degreeDelta=7, offY=-30),
        dict(bulletType=2, model=19, num=2, degree=70, degreeDelta=40, speed=300, deltaSpeed=900,
             minSpeed=100, maxSpeed=1200, deltaSpeedChange='false', groupWaitTime=0.2),
        dict(bulletType=1, model=33, num=2, degree=40, degreeDelta=100, speed=450, maxDeltaDegree=300,
             groupWaitTime=0.5, duration=3),
        dict(model=20, num=5, degree=78, degreeDelta=6, offY=-36)],
}
# per plane slot and fire-power level: the player's hit box and the sections of user<slot+1> fired
USER_LEVELS = {1: ['0', '1', '1,3', '2,3,4', '5,3,4'], 2: ['0', '1', '1,3', '2,3,4', '5,3,4'],
               3: ['0', '1', '1,3', '2,3,4', '2,3,5'], 4: ['0', '1', '1,3', '2,3,4', '2,3,4'],
               5: ['0', '1', '1,3', '2,3,4', '5,3,4']}
WING = {'liao1zuo': dict(model=1, degree=93, groupWaitTime=0.18), 'liao1you': dict(model=1, degree=87, groupWaitTime=0.18),
        'liao2': dict(model=2, groupWaitTime=0.15), 'liao3': dict(model=3, num=2, degree=85, degreeDelta=10, groupWaitTime=0.2),
        'liao5zuo': dict(model=5, degree=100, groupWaitTime=0.16), 'liao5you': dict(model=5, degree=80, groupWaitTime=0.16)}
ENEMY_PATTERNS = {
    'e_aim1': [enemy(model=40)],
    'e_down1': [enemy(model=44, degree=270, speed=240, groupWaitTime=1.2)],
    'e_aim3': [enemy(model=46, num=3, degree=628, degreeDelta=12, groupWaitTime=1.8)],
    'e_fan3': [enemy(model=50, num=3, degree=630, degreeDelta=10, groupWaitTime=1.0)],
    'e_fan5': [enemy(model=53, num=5, degree=620, degreeDelta=10, groupWaitTime=1.4)],
    'e_ring8': [enemy(model=52, num=8, degree=0, degreeDelta=45, groupDegreeDelta=22.5, speed=180, groupWaitTime=1.6)],
    'e_spiral': [enemy(model=55, degree=0, groupDegreeDelta=23, speed=200, groupWaitTime=0.12, delay=0.8)],
    'e_speed': [enemy(bulletType=2, model=58, num=5, degree=620, degreeDelta=10, speed=80, deltaSpeed=160,
                      minSpeed=60, maxSpeed=380, deltaSpeedChange='false', groupWaitTime=2)],
    'e_track': [enemy(bulletType=1, model=60, degree=270, speed=160, maxDeltaDegree=60, duration=5, groupWaitTime=2.5)],
    'e_parent': [enemy(bulletType=3, model=62, speed=120, duration=3, burstTime=1.2, shooterPath='burst8.sp',
                       groupWaitTime=3)],
    'burst8': [enemy(model=41, num=8, degree=0, degreeDelta=45, group=1, speed=200, delay=0, duration=5, offY=0)],
}


def boss_pattern(n):
    k = 3 + n // 6
    s = [enemy(model=50 + n % 6, num=k, degree=640 - 5 * (k - 1), degreeDelta=10, speed=200 + 5 * n,
               groupWaitTime=1.2, offY=50),
         enemy(model=40 + n % 8, num=10 + n // 3, degree=0, degreeDelta=round(360.0 / (10 + n // 3), 2),
               groupDegreeDelta=7, speed=150 + 4 * n, groupWaitTime=1.1, offY=30)]
    if n % 3 == 0:
        s.append(enemy(model=56, degree=90, groupDegreeDelta=31, speed=190, groupWaitTime=0.1, offX=-50, offY=20))
    elif n % 3 == 1:
        s.append(enemy(bulletType=2, model=58, num=7, degree=610, degreeDelta=10, speed=60, deltaSpeed=200,
                       minSpeed=50, maxSpeed=420, deltaSpeedChange='false', groupWaitTime=1.6, offY=50))
    else:
        s.append(enemy(bulletType=3, model=62, num=2, degree=250, degreeDelta=40, speed=110, duration=3,
                       burstTime=1.2, shooterPath='burst8.sp', groupWaitTime=2.5, offY=40))
    return s


def gen_patterns():
    files, user = [], []
    for key, ss in sorted(ENEMY_PATTERNS.items()):
        files.append((key, ss))
    for n in range(1, 25):
        files.append(('boss%02d' % n, boss_pattern(n)))
    for key, d in sorted(WING.items()):
        files.append((key, [d]))
    files.append(('baoxian', [dict(model=4, groupWaitTime=0.08, offY=-30)]))
    for key, ss in files:
        out(D + key + '.sp', ''.join(sect('%s%d' % (key, i), **s) for i, s in enumerate(ss)))
    for p, ss in sorted(USER.items()):
        out(D + 'user/user%d.sp' % p, ''.join(sect('user%d_%d' % (p, i), **s) for i, s in enumerate(ss)))
        user.append('user%d.sp' % p)
    out(D + 'list.txt', '\n'.join(k + '.sp' for k, _ in files) + '\n')
    out(D + 'user/list.txt', '\n'.join(user) + '\n')


# ---------------------------------------------------------------- event scripts
def seq(*lines):
    return ['. ' + l for l in lines]


def enter_and_shoot(dx, dy, t):
    return seq('sync', 'moveBy %d,%d,%s,1' % (dx, dy, t), '{', 'delay 0.8', 'shootAll 0', '}', 'endSync', 'finish 0')


ENEMY_EVENTS = {
    'd': ('直线下落', enter_and_shoot(0, 1000, 6)),
    'dl': ('左斜下落', enter_and_shoot(-300, 1000, 6)),
    'dr': ('右斜下落', enter_and_shoot(300, 1000, 6)),
    'sl': ('左侧横穿', enter_and_shoot(700, 350, 5)),
    'zz': ('之字飞行', seq('sync', '{', 'moveBy 160,250,1.5,15', 'moveBy -320,250,2,15', 'moveBy 320,250,2,15',
                       'moveBy -160,400,2,15', '}', '{', 'delay 1', 'shootAll 0', '}', 'endSync', 'finish 0')),
    'st': ('停留射击', seq('moveBy 0,260,1.5,5', 'shootAll 0', 'delay 3', 'stopAll 0', 'moveBy 0,-420,2,4', 'finish 0')),
    'md': ('中型盘旋', seq('moveBy 0,240,2,5', 'shootAll 0', 'loop 3', 'moveBy 80,0,1,15', 'moveBy -160,0,2,15',
                       'moveBy 80,0,1,15', 'endLoop', 'stopAll 0', 'moveBy 0,900,4,4', 'finish 0')),
    'kz': ('俯冲', seq('moveBy 0,1000,2.5,4', 'finish 0')),
    'g': ('运宝', seq('moveBy 0,1000,5,1', 'finish 0')),
}
# boss bodies (one per phase and style), started by the boss's own event with bossAI
BODY_MOVES = {'A': [(110, 0), (0, 80), (90, 40)], 'B': [(-120, 30), (60, 60), (100, -30)],
              'C': [(80, 50), (-100, 20), (120, 60)]}
BODY_SHOTS = ['shoot 0,0', 'shoot 0,1', 'shootAll 0']


def boss_hp(i):
    return 2500 + 200 * i


def gen_events():
    ev = [dict(eventID=k, name=n, info='', script=s) for k, (n, s) in ENEMY_EVENTS.items()]
    for style, moves in BODY_MOVES.items():
        for ph, (mx, my) in enumerate(moves):
            ev.append(dict(eventID=style + str(ph + 1), name='BOSS阶段%d' % (ph + 1), info='', script=seq(
                BODY_SHOTS[ph], 'loop true', 'moveBy %d,%d,1.5,15' % (mx, my), 'moveBy %d,%d,3,15' % (-2 * mx, 0),
                'moveBy %d,%d,1.5,15' % (mx, -my), 'endLoop')))
    for i in range(24):
        s = 'ABC'[i % 3]
        hp = boss_hp(i)
        ev.append(dict(eventID='B%02d' % (i + 1), name='BOSS%d' % (i + 1), info='', script=seq(
            'moveBy 0,300,2.5,5', 'userBullet 0', 'bossAI %s1' % s, 'checkHp %d' % (hp * 2 // 3),
            'bossAI %s2' % s, 'checkHp %d' % (hp // 3), 'bossAI %s3' % s)))
    out(D + 'eScript.json', json.dumps({'event': ev}, ensure_ascii=False, separators=(',', ':')))


# ---------------------------------------------------------------- level maps
SMALL, MEDIUM_M, HEAVY, CARRIER = [0, 1, 6, 10], [3, 4, 7, 11, 12], [5, 14], [8, 13]
BOSS_MODEL = 16


def entry(pos, model, action, x=260, y=-40, num=1, offX=0, offY=0, wait=0, waitPrev=False):
    d = [('pos', pos), ('model', model), ('num', num), ('x', x), ('y', y)]
    if num > 1:
        d += [('offX', offX), ('offY', offY), ('waitTime', wait)]
    d.append(('action', action))
    if waitPrev:
        d.append(('waitPrev', 'true'))
    return d


def boss(pos, n):
    return entry(pos, BOSS_MODEL + n - 1, 'B%02d' % n, y=-150, waitPrev=True)


def write_map(name, entries):
    out(D + 'map/' + name, ''.join('[%d]\n%s\n- end -\n' % (i, '\n'.join('%s=%s' % kv for kv in e))
                                   for i, e in enumerate(entries)))


def gen_maps():
    for n in range(1, 25):
        m = [entry(60, SMALL[n % 4], 'dr', 100, num=5, wait=0.35),
             entry(200, SMALL[(n + 1) % 4], 'dl', 420, num=5, wait=0.35),
             entry(360, MEDIUM_M[n % 5], 'md', 130, -60, num=2, offX=260),
             entry(560, SMALL[(n + 2) % 4], 'zz', 110, num=4, offX=100, wait=0.2),
             entry(700, 2, 'kz', 60, num=6, offX=80, wait=0.15),
             entry(820, CARRIER[n % 2], 'd', 260, -60),
             entry(900, SMALL[(n + 3) % 4], 'sl', -30, 120, num=3, offY=40, wait=0.3),
             entry(1000, HEAVY[n % 2], 'md', 260, -80)]
        if n == 12:
            m.append(boss(1150, 5))
        m.append(boss(1200, n))
        write_map('%02d.map' % n, m)
        write_map('%02deasy.map' % n, [boss(60, n)])
        write_map('%02dnormal.map' % n, [entry(60, SMALL[n % 4], 'dr', 100, num=5, wait=0.35), boss(300, n)])
        write_map('%02dhard.map' % n, [entry(60, SMALL[n % 4], 'dr', 100, num=5, wait=0.35),
                                       entry(200, MEDIUM_M[n % 5], 'md', 130, -60, num=2, offX=260),
                                       boss(400, n), entry(1000, SMALL[(n + 1) % 4], 'dl', 420, num=5, wait=0.35)])
    for b in range(4):
        m = [entry(30, 9, 'g', 80 + 40 * b, num=6, offX=60, wait=0.1),
             entry(150, 15, 'g', 150, -60, num=2, offX=200),
             entry(270, 9, 'g', 420 - 40 * b, num=6, offX=-60, wait=0.1)]
        if b % 2:
            m.append(entry(390, 15, 'g', 100, -60, num=3, offX=150, wait=0.2))
        write_map('bonus%d.map' % b, m)


# ---------------------------------------------------------------- bonus items and decoration layers
def gen_layouts():
    for b in range(2):
        # rows 600 apart over the 6000 the bonus round scrolls them in 8 s, so they come down the
        # screen one row after another
        items = [dict(x=40 + 140 * (i % 3) + 60 * (i // 3 % 2) - 20 * b, y=500 + 600 * (i // 3), id=(i + b) % 5)
                 for i in range(24)]
        out(D + 'bonus/%d.json' % b, json.dumps({'data': items}, separators=(',', ':')))
    for lane in range(6):
        loop = 800 if lane == 3 else 2400
        data = [dict(id=1 + i % 4, x=30 + (i * 173) % 440, y=i * loop // 6, transMode=i % 4, rotation=(i * 45) % 360,
                     exDat='') for i in range(6)]
        out(D + 'stage/%d.json' % lane, json.dumps({'data': data}, separators=(',', ':')))
        region('scene/bg%d' % lane, 'bg', 560, 256, hue(lane, 6, 0.5, 0.35))
        for d in range(1, 5):
            region('scene/dec%d' % lane, str(d), 40 + 20 * d, 30 + 15 * d, hue(lane * 4 + d, 24, 0.4, 0.6),
                   'ellipse' if d % 2 else 'rect')
    region('scene/bg_bonus', '0', 256, 512, (230, 190, 60))


# ---------------------------------------------------------------- data/db.pak
def s16(v):
    return struct.pack('>h', v)


def utf(text):
    b = text.encode('utf-8')
    return s16(len(b)) + b


def bullet_records():
    recs = []
    for i in range(BULLETS):
        k = i % len(BULLET_NAMES)
        name = BULLET_NAMES[k]
        if i in LASERS:
            t, box, homing, spread = 0, (-12, -900, 24, 900), False, 300
        elif i in LABELS:
            t, name, box, homing, spread = 1, LABELS[i], (-10, -10, 20, 20), False, 40 if i == 18 else 25
        elif k < 23:
            t, box, homing, spread = 0, (-4, -12, 8, 24), True, 12 if i == 15 else 10
        else:
            s = 14 + (k % 3) * 4
            t, box, homing, spread = 0, (-s // 2 + 2, -s // 2 + 2, s - 4, s - 4), False, 10
        recs.append(struct.pack('>b', t) + utf(name) + struct.pack('>hhhh??h', *box, homing, False, spread))
    return s16(len(recs)) + b''.join(recs)


# enemy visual: (death effect, tags)
def plane_records():
    recs = []
    for v in range(ENEMY_COUNT):
        w, h = ENEMY_SIZE[v]
        label = 'boom_m' if v in MEDIUM else 'boom_s'
        tags = 'crystal,gem' if v in (7, 13) else 'Null'
        recs.append(utf('diji%02d' % (v + 1)) + struct.pack('>hhhh', -w // 2 + 4, -h // 2 + 4, w - 8, h - 8)
                    + utf(label) + utf(tags))
    return s16(len(recs)) + b''.join(recs)


def boss_records():
    recs = []
    w, h = BOSS_W, BOSS_H
    for i, name in enumerate(BOSS_NAMES):
        rects = '%d,%d,%d,%d/%d,%d,%d,%d' % (-w // 2 + 10, -h // 2 + 10, w - 20, h - 40, -30, h // 2 - 30, 60, 40)
        recs.append(utf(name) + utf('g_0') + utf(rects) + utf('Null') + utf('bossdeath') + utf('Null'))
    return s16(len(recs)) + b''.join(recs)


# model: (visual, pattern, hp, points, gems, drop item)
ENEMIES = [(0, 'e_aim1', 40, 10, 2, -1), (1, 'e_down1', 40, 10, 2, -1), (2, 'Null', 30, 8, 2, -1),
           (3, 'e_fan3', 400, 50, 8, 1), (4, 'e_ring8', 500, 60, 10, 3), (5, 'e_spiral', 900, 100, 16, 1),
           (6, 'e_aim3', 60, 12, 3, -1), (7, 'e_speed', 600, 80, 12, 5), (8, 'Null', 150, 30, 5, 1),
           (9, 'Null', 20, 5, 10, -1), (10, 'e_aim1', 50, 10, 2, -1), (11, 'e_track', 450, 60, 10, 12),
           (12, 'e_parent', 300, 50, 8, 0), (13, 'Null', 200, 40, 8, 2), (14, 'e_fan5', 800, 100, 16, 4),
           (15, 'Null', 60, 10, 30, 12)]


def enemy_records():
    recs = [struct.pack('>?h', False, v) + utf(p) + struct.pack('>iiib', hp, pts, gems, drop)
            for v, p, hp, pts, gems, drop in ENEMIES]
    recs += [struct.pack('>?h', True, i) + utf('boss%02d' % (i + 1)) + struct.pack('>iiib', boss_hp(i), 500 + 50 * i,
                                                                                   60 + 5 * i, 1) for i in range(24)]
    return s16(len(recs)) + b''.join(recs)


UPGRADES = [('宝石加成', [500, 1200, 2500, 5000, 9000]), ('僚机', [800, 1600, 3000, 6000, 10000]),
            ('火力', [1000, 2000, 4000, 7000, 12000]), ('变身时间', [600, 1200, 2400, 4800, 8000]),
            ('护盾', [700, 1400, 2800, 5600, 9000]), ('保险', [600, 1300, 2600, 5000, 8500])]


def upgrade_records():
    return s16(6) + b''.join(struct.pack('>i', v) + utf('%s Lv%d' % (n, j + 1))
                             for n, vals in UPGRADES for j, v in enumerate(vals))


RANKS = [5000, 4000, 3000, 2000, 1000, 500, 300, 200, 100, 50, 30, 10, 3]
ACHIEVEMENTS = [
    ('初出茅庐', '通过第1关', 0, 200), ('再接再厉', '进入第2关', 0, 300), ('小有成就', '通过第6关', 0, 500),
    ('半程英雄', '通过第12关', 4, 1), ('片甲不留', '一关内击落全部敌机', 0, 800), ('渐入佳境', '通过第5关', 0, 400),
    ('出师不利', '第一次被击落', 3, 1), ('浴火重生', '第一次复活', 0, 300), ('魔装机神', '获得魔装机神', 0, 1000),
    ('雷霆万钧', '使用雷霆之怒出战3次', 5, 1), ('百战之师', '累计击落500架敌机', 0, 500),
    ('千机斩', '累计击落1000架敌机', 0, 1000), ('空中霸主', '累计击落2000架敌机', 0, 2000),
    ('聚沙成塔', '累计获得10000宝石', 0, 500), ('富甲一方', '累计获得50000宝石', 0, 1000),
    ('富可敌国', '累计获得100000宝石', 0, 2000), ('王牌飞行员', '累计得分100000', 0, 500),
    ('空战大师', '累计得分200000', 0, 1000), ('空战宗师', '累计得分500000', 0, 2000),
    ('初次强化', '第一次强化战机', 0, 200)]
ACHIEVEMENTS += [('%s大师' % n, '%s强化到满级' % n, 0, 1000) for n, _ in UPGRADES]
ACHIEVEMENTS += [('全能战机', '所有强化都达到满级', 4, 1), ('挑战新手', '所有BOSS挑战达到简单评价', 0, 1000),
                 ('挑战高手', '所有BOSS挑战达到普通评价', 0, 2000), ('挑战王者', '所有BOSS挑战达到困难评价', 4, 1)]
ACHIEVEMENTS += [('世界前%d' % r, '世界排名进入前%d名' % r, 0 if r > 100 else 4, 300 + 100 * i if r > 100 else 1)
                 for i, r in enumerate(RANKS)]
ACHIEVEMENTS += [('勇往直前', '通过第18关', 0, 1500), ('雷霆之怒', '获得雷霆之怒', 0, 1000),
                 ('传奇', '累计得分超过1000000', 4, 1), ('征服者十三', 'BOSS13挑战达到困难评价', 5, 1),
                 ('征服者十六', 'BOSS16挑战达到困难评价', 5, 1), ('征服者十七', 'BOSS17挑战达到困难评价', 5, 1),
                 ('雷霆战神', '通过全部24关', 4, 1)]


def achieve_records():
    assert len(ACHIEVEMENTS) == 50
    return s16(50) + b''.join(utf(n) + utf(d) + struct.pack('>bh', t, a) for n, d, t, a in ACHIEVEMENTS)


def user_records():
    b = s16(5)
    for p in range(1, 6):
        for lv in USER_LEVELS[p]:
            b += struct.pack('>hhhh', -6, -6, 12, 12) + utf(lv)
    return b


def gen_db():
    sections = [('bullet', bullet_records()), ('plane', plane_records()), ('boss', boss_records()),
                ('enemy', enemy_records()), ('upgrade', upgrade_records()), ('achieve', achieve_records()),
                ('user', user_records())]
    head = struct.pack('>hh', 0x41, len(sections))
    for n, _ in sections:
        head += struct.pack('>B', len(n)) + n.encode()
    end = 0
    for _, body in sections:
        end += len(body)
        head += struct.pack('>i', end)
    with open(D + 'db.pak', 'wb') as f:
        f.write(head + b''.join(body for _, body in sections))


def main():
    gen_anims()
    gen_patterns()
    gen_events()
    gen_maps()
    gen_layouts()
    gen_db()
    for name, regions in sorted(packs.items()):
        write_atlas(A + name + '.pack', list(regions.values()))


if __name__ == '__main__':
    main()
