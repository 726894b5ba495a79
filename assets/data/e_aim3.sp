[e_aim30]
bulletType=0
group=-1
num=3
speed=220
degree=628
waitTime=0
groupWaitTime=1.8
duration=6
delay=0.4
offY=10
model=46
degreeDelta=12
- end -
