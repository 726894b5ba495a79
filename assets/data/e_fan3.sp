[e_fan30]
bulletType=0
group=-1
num=3
speed=220
degree=630
waitTime=0
groupWaitTime=1.0
duration=6
delay=0.4
offY=10
model=50
degreeDelta=10
- end -
